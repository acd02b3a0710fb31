package com.solvalio.pdf.util;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * Colours of the viewer taken from the look and feel (UIManager), with defaults where it has none:
 * named UI colours, the colour pages are painted on before their content, and the text colour.
 */
public class UIColors {

	private static final UIColors instance = new UIColors();

	public static UIColors getInstance() {
		return instance;
	}

	/** The look and feel's colour under the key, or the default when it has none. */
	public static Color getColor(String key, Color defaultColor) {
		Color c = UIManager.getColor(key);
		return c != null ? c : defaultColor;
	}

	/** The colour a page is painted on ("Viewer.pageBackground"; white by default). */
	public Color getPageBackground() {
		return getColor("Viewer.pageBackground", Color.white); //$NON-NLS-1$
	}

	/** The colour of edited text ("TextPane.foreground"; black by default). */
	public Color getTextColor() {
		return getColor("TextPane.foreground", Color.black); //$NON-NLS-1$
	}
}
