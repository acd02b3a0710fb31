package com.solvalio.pdfViewer.color;

import java.awt.color.ColorSpace;

/**
 * The colour profiles of the display.
 */
public class ColorProfiles {

	/** The colour space pages are shown in when no output preview is active: sRGB. */
	public static final ColorSpace defaultColorSpace = ColorSpace.getInstance(ColorSpace.CS_sRGB);
}
