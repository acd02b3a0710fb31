package com.solvalio.pdfViewer.fonts;

import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdfViewer.fonts.encoding.GlyphMapping;

/**
 * A simple font of Subtype Type1 or MMType1 (a standard 14 font where it is not embedded): its
 * embedded program, where it has one, is a Type 1 or CFF program.
 */
public class Type1Font extends SimpleFont {
	public Type1Font(String fontName, GlyphMapping glyphMapping, PdfReference reference, FontMetrics metrics) {
		super(fontName, glyphMapping, reference, metrics);
	}
}
