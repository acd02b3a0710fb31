package com.solvalio.pdf;

import java.awt.Shape;
import java.awt.geom.Point2D;
import java.util.List;

/**
 * Text chosen on a page: the text, the quadrilaterals of its glyphs in PDF user space (four
 * corners each, as annotation QuadPoints take them) and the shape it covers in page view space.
 */
public class TextSelection {
	private final String text;
	private final List<Point2D[]> quadrilaterals;
	private final Shape viewSelectionShape;

	public TextSelection(String text, List<Point2D[]> quadrilaterals, Shape viewSelectionShape) {
		this.text = text;
		this.quadrilaterals = quadrilaterals;
		this.viewSelectionShape = viewSelectionShape;
	}

	public String getText() {
		return text;
	}

	public List<Point2D[]> getPDFQuadrilaterals() {
		return quadrilaterals;
	}

	/** The covered area in the page's view space (unscaled, y down, rotated as displayed). */
	public Shape getViewSelectionShape() {
		return viewSelectionShape;
	}
}
