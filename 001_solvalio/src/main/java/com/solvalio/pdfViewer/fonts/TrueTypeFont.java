package com.solvalio.pdfViewer.fonts;

import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdfViewer.fonts.encoding.GlyphMapping;

/**
 * A simple TrueType font; a symbolic one selects glyphs by code through the program's (3,0) or
 * (1,0) cmap rather than by glyph name.
 */
public class TrueTypeFont extends SimpleFont {
	private final boolean symbolic;

	public TrueTypeFont(String fontName, GlyphMapping glyphMapping, PdfReference reference, FontMetrics metrics, boolean symbolic) {
		super(fontName, glyphMapping, reference, metrics);
		this.symbolic = symbolic;
	}

	public boolean isSymbolic() {
		return symbolic;
	}
}
