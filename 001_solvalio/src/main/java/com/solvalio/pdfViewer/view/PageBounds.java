package com.solvalio.pdfViewer.view;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * The unrotated frame of a rotated annotation, in the space of its appearance.
 */
public class PageBounds {

	private Rectangle2D bounds;

	public PageBounds(Rectangle2D bounds) {
		this.bounds = bounds;
	}

	public Rectangle2D getBounds() {
		return bounds;
	}

	/** Replaces the frame by the bounds of its image under at. */
	public void transform(AffineTransform at) {
		// Keeps the axis-aligned box of the result, so a rotation not a multiple of 90 degrees
		// enlarges the frame.
		bounds = at.createTransformedShape(bounds).getBounds2D();
	}
}
