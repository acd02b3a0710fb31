package com.solvalio.pdfViewer.fonts;

import com.solvalio.pdfViewer.fonts.program.CffProgram;
import com.solvalio.pdfViewer.fonts.program.FontProgram;
import com.solvalio.pdfViewer.fonts.program.TrueTypeProgram;

import java.awt.Shape;

/**
 * An embedded CIDFontType0 font: a CFF program maps the CID to a glyph id through its charset;
 * in an OpenType program the glyph id equal to the CID is taken, as in fonts of the
 * Adobe-Identity collection; a program without glyph ids draws the code's Unicode text.
 */
public class CidFontProgram extends CidFont {
	private final FontProgram program;

	public CidFontProgram(FontProgram program, CidFontInfo info, float size) {
		super(info, size);
		this.program = program;
		setEmbedded(true);
	}

	@Override
	public FontProgram getProgram() {
		return program;
	}

	@Override
	protected Shape getOutline(int code, int cid) {
		// The charset of a CFF program turns the CID into a glyph id.
		if (program instanceof CffProgram) {
			CffProgram cff = (CffProgram) program;
			return cff.getGlyphOutline(cff.getGlyphIdForCid(cid));
		}
		if (program instanceof TrueTypeProgram) {
			// For an OpenType program, the CID is used as the glyph id directly. No CIDToGIDMap is
			// read here.
			return ((TrueTypeProgram) program).getGlyphOutline(cid);
		}
		String s = getUnicode(code);
		// Only the first UTF-16 unit of the code's text is drawn. An empty text gives no glyph
		// (null).
		return s.isEmpty() ? null : program.getCharOutline(s.charAt(0));
	}

	@Override
	protected String programUnicode(int cid) {
		if (program instanceof TrueTypeProgram) {
			int u = ((TrueTypeProgram) program).getUnicode(cid);
			// A negative value means the glyph has no Unicode. Character.toChars gives a surrogate
			// pair above U+FFFF.
			return u < 0 ? null : new String(Character.toChars(u));
		}
		return null;
	}
}
