package com.solvalio.pdfViewer.fonts.encoding;

/**
 * Encodes text in the one-byte encoding of a font: each character becomes the code the
 * encoding gives it (the lowest where several do).
 */
public class FontMapper {
	/**
	 * One slot per char value: 65536 ints for each mapper.
	 */
	private final int[] codes = new int[0x10000];

	/** @param unicode the character of each code 0-255 (0 where a code has none) */
	protected FontMapper(char[] unicode) {
		java.util.Arrays.fill(codes, -1);
		// Codes are walked from high to low so the lowest code is written last and wins. WinAnsi
		// has space at 32 and 160, and space encodes to 32.
		for (int code = 255; code >= 0; code--) {
			if (unicode[code] != 0) {
				codes[unicode[code]] = code;
			}
		}
	}

	/** The characters of the codes of a named encoding ({@link FontEncoding#forName}). */
	protected static char[] table(String encoding) {
		FontEncoding enc = FontEncoding.forName(encoding);
		char[] unicode = new char[256];
		for (int code = 0; code < 256; code++) {
			unicode[code] = enc.getUnicode(code);
		}
		return unicode;
	}

	/** The code of a character, or -1 where the encoding has none. */
	public int getCode(char c) {
		return codes[c];
	}

	/**
	 * The codes of the text's characters. A character without a code makes the result null when
	 * strict, and is left out otherwise.
	 */
	public byte[] encode(String text, boolean strict) {
		// The array is sized for every character; left-out ones are trimmed by the copy below.
		byte[] b = new byte[text.length()];
		int n = 0;
		for (int i = 0; i < text.length(); i++) {
			int code = codes[text.charAt(i)];
			if (code >= 0) {
				b[n++] = (byte) code;
			} else if (strict) {
				// Strict mode fails the whole text rather than returning a shortened array.
				return null;
			}
		}
		return n == b.length ? b : java.util.Arrays.copyOf(b, n);
	}
}
