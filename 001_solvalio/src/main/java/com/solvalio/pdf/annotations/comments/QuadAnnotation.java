package com.solvalio.pdf.annotations.comments;

import com.solvalio.pdf.PDFException;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * An annotation drawn as a box with a content frame inside its rectangle (square, free text).
 */
public interface QuadAnnotation {

	/** The content frame in page space. */
	Rectangle2D getContentRect();

	/** Sizes the annotation's content frame to r (its callers place the rectangle). */
	void setQuadBounds(Rectangle2D r) throws PDFException;

	/** The content frame in page space; the same as getContentRect. */
	default Rectangle2D getQuadBounds() {
		return getContentRect();
	}

	/** The corners of the content frame: top left, top right, bottom right, bottom left; null without a frame. */
	default Point2D[] getQuadPoints() {
		// Without a frame there are no corners.
		Rectangle2D r = getContentRect();
		if (r == null)
			return null;
		// In page space y grows downward, so minY is the top edge and the corners run clockwise
		// from top left.
		return new Point2D[] { new Point2D.Double(r.getMinX(), r.getMinY()), new Point2D.Double(r.getMaxX(), r.getMinY()),
				new Point2D.Double(r.getMaxX(), r.getMaxY()), new Point2D.Double(r.getMinX(), r.getMaxY()) };
	}
}
