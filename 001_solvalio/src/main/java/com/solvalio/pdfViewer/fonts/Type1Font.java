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

	/** The same as getUsedCharNames. */
	public java.util.Set<String> getGlyphNames() {
		// Both names give a new sorted set each call.
		return getUsedCharNames();
	}

	/** The glyph names the embedded Type 1 program defines (none without one). */
	public java.util.Set<String> getUsedCharNames() {
		FontRenderer program = getFontProgram();
		if (program instanceof FontProgramLink && ((FontProgramLink) program).getFontFile() instanceof com.solvalio.pdfViewer.fonts.program.Type1Program) {
			// The copy is a TreeSet, so the names are sorted and the caller may change the set
			// without touching the program.
			return new java.util.TreeSet<String>(((com.solvalio.pdfViewer.fonts.program.Type1Program) ((FontProgramLink) program).getFontFile()).getCharStringNames());
		}
		// A font whose program is CFF or not embedded gets an empty set here.
		return new java.util.TreeSet<String>();
	}
}
