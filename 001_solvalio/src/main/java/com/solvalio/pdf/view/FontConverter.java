package com.solvalio.pdf.view;

import com.solvalio.pdfViewer.fonts.FontLookup;
import com.solvalio.pdfViewer.fonts.PdfFont;

import java.awt.Font;

/** The installed Java font a PDF font is shown with in Swing text (a preview of the PDF font). */
public final class FontConverter {
	private FontConverter() {
	}

	/**
	 * The system font of the PDF font's name at a size, with the style its name gives; the
	 * fallback derived to that size when the font is null or no installed font is found.
	 */
	public static Font toAwtFont(PdfFont font, float size, Font fallback) {
		Font awt = font == null ? null : FontLookup.findSystemFont(font.getBaseName(), null, size);
		return awt == null ? fallback.deriveFont(size) : awt.deriveFont(size);
	}
}
