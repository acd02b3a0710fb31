package com.solvalio.pdf;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.List;

/**
 * A search match with some of the text that stands before and after it on its line.
 */
public class TextPositionWithContext extends TextPosition {
	private final String beforeText;
	private final String afterText;

	public TextPositionWithContext(String text, Shape pdfSelectionShape, double angle, AffineTransform pageTransform,
			int pageNumber, List<Point2D[]> quadrilaterals, String beforeText, String afterText) {
		// The match's own text, shape and page go to TextPosition; only the context is kept here.
		super(text, pdfSelectionShape, angle, pageTransform, pageNumber, quadrilaterals);
		this.beforeText = beforeText;
		this.afterText = afterText;
	}

	public String getBeforeText() {
		return beforeText;
	}

	public String getAfterText() {
		return afterText;
	}
}
