package com.solvalio.pdf.util;

import java.awt.Color;

/**
 * Whether pages are shown on a background colour of the look and feel rather than on white.
 */
public class BackgroundSettings {

	/** True when the page background colour ({@link UIColors#getPageBackground()}) is not white. */
	public static boolean isEnabled() {
		// Any colour other than exactly opaque white enables it, a translucent white included.
		return !Color.white.equals(UIColors.getInstance().getPageBackground());
	}
}
