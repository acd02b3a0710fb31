package com.solvalio.pdf.util;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * Tells whether the look and feel is a dark one.
 */
public class ThemeUtil {

	/** Whether the look and feel paints panels in a dark colour (luminance below one half). */
	public static boolean isDarkTheme() {
		Color c = UIManager.getColor("Panel.background"); //$NON-NLS-1$
		if (c == null) {
			return false;
		}
		return (0.299 * c.getRed() + 0.587 * c.getGreen() + 0.114 * c.getBlue()) / 255 < 0.5;
	}
}
