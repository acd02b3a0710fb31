package com.solvalio.pdf.text.model;

import com.solvalio.pdf.TextSelection;

import java.awt.Shape;
import java.awt.geom.Point2D;
import java.util.List;

/**
 * Text chosen in text that is being edited on a page.
 */
public class TextEditSelection extends TextSelection {

	/**
	 * The text, quadrilaterals and view shape go to TextSelection unchanged.
	 */
	public TextEditSelection(String text, List<Point2D[]> quadrilaterals, Shape viewSelectionShape) {
		super(text, quadrilaterals, viewSelectionShape);
	}
}
