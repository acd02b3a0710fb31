package com.solvalio.pdf;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.List;

/**
 * A piece of a page's text (a word, a line, a match) with where it stands: its shape in
 * mirrored PDF space (y down from the media box top), its baseline angle, and its page number.
 */
public class TextPosition extends TextSelection {
	/**
	 * Degrees, counter-clockwise in PDF space: 90 means the text runs up the page.
	 */
	private final double angle;
	private final int pageNumber;

	/**
	 * @param pageTransform maps the mirrored PDF space of pdfSelectionShape to page view space
	 * @param pageNumber one-based
	 */
	public TextPosition(String text, Shape pdfSelectionShape, double angle, AffineTransform pageTransform, int pageNumber,
			List<Point2D[]> quadrilaterals) {
		// The view shape is computed once, here, as a new shape; changing pageTransform later does
		// not move it.
		super(text, quadrilaterals, pageTransform.createTransformedShape(pdfSelectionShape), pdfSelectionShape);
		this.angle = angle;
		this.pageNumber = pageNumber;
	}

	/** The baseline's angle in degrees, counter-clockwise in PDF space. */
	public double getAngle() {
		return angle;
	}

	public int getPageNumber() {
		return pageNumber;
	}
}
