package com.solvalio.pdfViewer.fonts;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdfViewer.fonts.program.FontProgram;
import com.solvalio.pdfViewer.fonts.program.TrueTypeProgram;

import java.awt.Shape;

/**
 * An embedded TrueType-based CID font (CIDFontType2, or OpenType with a CIDToGIDMap stream): a
 * CID selects a glyph id through the CIDToGIDMap (Identity where there is none).
 */
public class OpenTypeCidFont extends CidFont {
	private final FontProgram program;
	private final byte[] cidToGid;

	public OpenTypeCidFont(FontProgram program, CidFontInfo info, float size) throws PDFException {
		super(info, size);
		this.program = program;
		// With no descendant font, or a map that is not a stream (the name Identity), the mapping
		// is Identity.
		PdfObject map = info.descendantFont == null ? null : info.descendantFont.get("CIDToGIDMap");
		this.cidToGid = map instanceof PdfStream ? ((PdfStream) map).getDecodedBytes() : null;
		setEmbedded(true);
	}

	/** The glyph id of a CID: two bytes per CID in the map stream, or the CID itself. */
	public int getGlyphId(int cid) {
		if (cidToGid == null) {
			return cid;
		}
		// Each entry is two bytes, big-endian. For example, for CID 3, bytes 6 and 7 of 0x01 0x2C
		// give glyph 300. A CID past the end of the map gives glyph 0.
		int i = 2 * cid;
		return i + 1 < cidToGid.length ? ((cidToGid[i] & 0xFF) << 8) | (cidToGid[i + 1] & 0xFF) : 0;
	}

	@Override
	public FontProgram getProgram() {
		return program;
	}

	@Override
	protected Shape getOutline(int code, int cid) {
		if (program instanceof TrueTypeProgram) {
			return ((TrueTypeProgram) program).getGlyphOutline(getGlyphId(cid));
		}
		String s = getUnicode(code);
		// The first UTF-16 unit of the code's text is drawn. An empty text gives no glyph.
		return s.isEmpty() ? null : program.getCharOutline(s.charAt(0));
	}

	@Override
	protected String programUnicode(int cid) {
		if (program instanceof TrueTypeProgram) {
			// The Unicode value is looked up by the mapped glyph id, not by the CID.
			int u = ((TrueTypeProgram) program).getUnicode(getGlyphId(cid));
			return u < 0 ? null : new String(Character.toChars(u));
		}
		return null;
	}
}
