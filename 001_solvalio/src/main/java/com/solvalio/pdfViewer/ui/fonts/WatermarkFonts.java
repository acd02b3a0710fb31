package com.solvalio.pdfViewer.ui.fonts;

import com.solvalio.pdfViewer.text.fonts.FontFactory;

import java.awt.Font;

/**
 * The font a page's stamped text is measured with.
 */
public class WatermarkFonts {
	/** Helvetica at a size ({@link FontFactory#createFont}). */
	public static Font getFont(float size) {
		// Each call returns a new Font object, not a shared one.
		return FontFactory.createFont(size);
	}
}
