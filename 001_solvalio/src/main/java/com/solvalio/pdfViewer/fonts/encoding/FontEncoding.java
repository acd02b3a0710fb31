package com.solvalio.pdfViewer.fonts.encoding;

import java.util.HashMap;
import java.util.Map;

/**
 * A simple font's encoding: for each one-byte code a glyph name and the Unicode value it stands
 * for. The named encodings are shared; clone one before changing it (Differences).
 */
public class FontEncoding implements Cloneable {
	private static final Map<String, FontEncoding> ENCODINGS = new HashMap<String, FontEncoding>();
	static {
		// e picks both the encoding name and its column of a LATIN row: column 1 Standard, 2
		// MacRoman, 3 WinAnsi.
		for (int e = 0; e < 3; e++) {
			FontEncoding enc = new FontEncoding(new String[] { "StandardEncoding", "MacRomanEncoding", "WinAnsiEncoding" }[e], false);
			for (String row : GlyphNames.LATIN) {
				String[] f = row.split(" ");
				if (!f[e + 1].equals("-")) {
					String name = f[0];
					// The codes are octal, so "AE 341 256 306" puts AE at 225 in StandardEncoding.
					// Every LATIN name is in GlyphNames' table, so getCode is not null here.
					enc.setCode(Integer.parseInt(f[e + 1], 8), (char) GlyphNames.getCode(name).intValue(), name);
				}
			}
			ENCODINGS.put(enc.name, enc);
		}
		// Annex D: WinAnsi also codes space at 240 and hyphen at 255; MacRoman codes space at 312.
		ENCODINGS.get("WinAnsiEncoding").setCode(0240, ' ', "space");
		ENCODINGS.get("WinAnsiEncoding").setCode(0255, '-', "hyphen");
		ENCODINGS.get("MacRomanEncoding").setCode(0312, ' ', "space");
		// The Symbol font's built-in encoding, read through the JDK's Mac Symbol charset (the Apple
		// logo it has at 0xF0 is not part of the Symbol font).
		FontEncoding symbol = new FontEncoding("Symbol", false);
		java.nio.charset.Charset macSymbol = java.nio.charset.Charset.forName("x-MacSymbol");
		// Codes below 0x20 stay without a character.
		for (int code = 0x20; code < 256; code++) {
			char u = new String(new byte[] { (byte) code }, macSymbol).charAt(0);
			// 0xFFFD is what the charset gives a byte it can't decode; such codes stay unmapped.
			if (u != 0xFFFD && u != 0xF8FF) {
				// The Symbol encoding has characters but no glyph names, so getGlyphName is null
				// for all its codes.
				symbol.setCode(code, u, null);
			}
		}
		ENCODINGS.put("Symbol", symbol);
		// The identity encodings have no table. A code without a glyph name reads as its own
		// value.
		ENCODINGS.put("identity", new FontEncoding("identity", true));
		ENCODINGS.put("WindowsSymbol", new FontEncoding("WindowsSymbol", true));
	}

	private String name;
	private boolean identity;
	private boolean modified;
	private String[] glyphNames = new String[256];
	private char[] unicode = new char[256];

	private FontEncoding(String name, boolean identity) {
		this.name = name;
		this.identity = identity;
	}

	/**
	 * The named encoding (StandardEncoding, MacRomanEncoding, WinAnsiEncoding, Symbol, identity,
	 * WindowsSymbol), or null for a name that is not known.
	 */
	public static FontEncoding forName(String name) {
		return ENCODINGS.get(name);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	/**
	 * Maps a code to a glyph name and its Unicode value (0xFFFF where none is known).
	 */
	public void setCode(int code, char unicodeValue, String glyphName) {
		// A code outside 0-255 is ignored.
		if (code >= 0 && code < 256) {
			glyphNames[code] = glyphName;
			unicode[code] = unicodeValue;
		}
	}

	/** The glyph name of a code, or null. */
	public String getGlyphName(int code) {
		return code >= 0 && code < 256 ? glyphNames[code] : null;
	}

	/** The Unicode value of a code, or 0 where the code has none. */
	public char getUnicode(int code) {
		if (code < 0 || code > 255) {
			return 0;
		}
		// Code 65 gives 'A' unless a glyph name has been set for it.
		if (identity && glyphNames[code] == null) {
			return (char) code;
		}
		// 0xFFFF marks a glyph without a known character. It reads as 0, like a code never set.
		return unicode[code] == 0xFFFF ? 0 : unicode[code];
	}

	/** The code of a Unicode character, or -1 if the encoding has none. */
	public int encode(char c) {
		for (int i = 0; i < 256; i++) {
			// The lowest code wins. Since 0 means no character, encode(0) matches the first code
			// without one.
			if (getUnicode(i) == c) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public FontEncoding clone() {
		try {
			// The arrays are copied so that Differences applied to the clone leave the shared
			// named encoding as it is.
			FontEncoding copy = (FontEncoding) super.clone();
			copy.glyphNames = glyphNames.clone();
			copy.unicode = unicode.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e);
		}
	}

	@Override
	public String toString() {
		return name;
	}
}
