package com.solvalio.pdf.annotations;

import java.awt.BasicStroke;
import java.awt.Color;

/**
 * How selected annotations are marked on the page: the colour and stroke of the selection outline
 * and of the handles drawn with it.
 */
public class AnnotationSettings {
	/**
	 * Shared constants, which is fine because Color and BasicStroke are immutable.
	 */
	private static final Color SELECTION_COLOR = new Color(0, 120, 215);
	private static final BasicStroke SELECTION_STROKE = new BasicStroke(1.5f);

	public static Color getSelectionColor() {
		return SELECTION_COLOR;
	}

	public static BasicStroke getSelectionStroke() {
		return SELECTION_STROKE;
	}
}
