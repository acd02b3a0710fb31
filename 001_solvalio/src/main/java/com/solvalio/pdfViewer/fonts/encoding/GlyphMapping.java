package com.solvalio.pdfViewer.fonts.encoding;

import com.solvalio.pdfViewer.fonts.ToUnicodeMap;

/**
 * How a simple font's codes become glyphs and text: its encoding, its ToUnicode map, and whether
 * it is a symbolic TrueType font (whose codes select glyphs without an encoding).
 */
public class GlyphMapping {
	private final FontEncoding encoding;
	private final ToUnicodeMap toUnicode;
	private final boolean symbolic;

	public GlyphMapping(FontEncoding encoding, ToUnicodeMap toUnicode, boolean symbolic) {
		this.encoding = encoding;
		this.toUnicode = toUnicode;
		this.symbolic = symbolic;
	}

	/** The font's encoding (a named one, or a copy with the Differences applied), or null. */
	public FontEncoding getEncoding() {
		return encoding;
	}

	public boolean isSymbolic() {
		return symbolic;
	}

	/** The glyph name that the encoding gives a code, or null. */
	public String getGlyphName(int code) {
		return encoding == null ? null : encoding.getGlyphName(code);
	}

	/**
	 * The text of a code: the ToUnicode map first, then the encoding; a code neither knows gives
	 * the code itself as a character.
	 */
	public String toUnicode(int code) {
		// A ToUnicode text wins over the encoding's character.
		if (toUnicode != null) {
			String s = toUnicode.findCode(code);
			if (s != null) {
				return s;
			}
		}
		if (encoding != null) {
			char c = encoding.getUnicode(code);
			// 0 means the encoding has no character for the code.
			if (c != 0) {
				return String.valueOf(c);
			}
		}
		// The fallback never gives null; code 0x41 gives "A".
		return String.valueOf((char) code);
	}
}
