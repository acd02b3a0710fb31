package com.solvalio.pdfViewer.fonts;

import com.solvalio.pdfViewer.fonts.encoding.GlyphMapping;
import com.solvalio.pdfViewer.fonts.encoding.GlyphNames;
import com.solvalio.pdfViewer.fonts.program.CffProgram;
import com.solvalio.pdfViewer.fonts.program.FontProgram;
import com.solvalio.pdfViewer.fonts.program.TrueTypeProgram;

import java.awt.Shape;

/**
 * Draws a simple font's codes with its font program: a TrueType program by glyph id (through its
 * cmap), a CFF program by the glyph id its own encoding gives the code, a Type 1 program by the
 * Unicode value of the code's glyph name.
 */
public class FontProgramLink implements FontRenderer {
	private final FontProgram program;
	private final GlyphMapping glyphMapping;
	private final FontDescriptor fontDescriptor;

	/** Gives the font its size; outlines are in ems, so the descriptor does not change them. */
	public FontProgramLink(FontProgram program, PdfFont font, GlyphMapping glyphMapping, float size, FontDescriptor fontDescriptor) {
		// Sets the size on the font itself.
		font.size = size;
		this.program = program;
		// The descriptor's ascent and descent win where they have the right sign. The program's
		// values are used otherwise.
		font.setMetrics(fontDescriptor, program.getAscent(), program.getDescent());
		this.glyphMapping = glyphMapping;
		this.fontDescriptor = fontDescriptor;
	}

	/** The embedded program the glyphs are drawn with. */
	public FontProgram getFontFile() {
		return program;
	}

	public FontDescriptor getDescriptor() {
		return fontDescriptor;
	}

	private int glyphId(int code) {
		// Only called for TrueType programs, since the cast fails for any other. The glyph name
		// and symbolic flag go to the program's own lookup.
		return ((TrueTypeProgram) program).getGlyphId(code, glyphMapping.getGlyphName(code), glyphMapping.isSymbolic());
	}

	private char unicode(int code) {
		// The glyph name is tried first, then the mapping's text, then the code itself. Only one
		// UTF-16 unit is kept.
		Integer u = GlyphNames.getCode(glyphMapping.getGlyphName(code));
		if (u != null) {
			return (char) u.intValue();
		}
		String s = glyphMapping.toUnicode(code);
		return s.isEmpty() ? (char) code : s.charAt(0);
	}

	public Shape getOutline(int code) {
		if (program instanceof CffProgram) {
			CffProgram cff = (CffProgram) program;
			return cff.getGlyphOutline(cff.getGlyphIdForCode(code));
		}
		if (program instanceof TrueTypeProgram) {
			return ((TrueTypeProgram) program).getGlyphOutline(glyphId(code));
		}
		return program.getCharOutline(unicode(code));
	}

	/** A CFF program's advances are not read (-1); its font dictionary gives the widths. */
	public double getAdvance(int code) {
		if (program instanceof CffProgram) {
			return -1;
		}
		if (program instanceof TrueTypeProgram) {
			int gid = glyphId(code);
			// Glyph id 0 (.notdef) counts as no glyph and gives -1.
			return gid > 0 ? ((TrueTypeProgram) program).getGlyphAdvance(gid) : -1;
		}
		return program.getCharAdvance(unicode(code));
	}
}
