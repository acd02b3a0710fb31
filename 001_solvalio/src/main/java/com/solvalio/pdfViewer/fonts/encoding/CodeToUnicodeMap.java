package com.solvalio.pdfViewer.fonts.encoding;

import com.solvalio.pdfViewer.fonts.CidFont;
import com.solvalio.pdfViewer.fonts.PdfFont;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The Unicode text a font gives its codes: each code (as string bytes, two a code for a CID
 * font) that maps to text, with the text.
 */
public class CodeToUnicodeMap {
	private final List<byte[]> codes = new ArrayList<byte[]>();
	private final List<String> unicodes = new ArrayList<String>();

	/** The mappings of the given codes of a font, each code once. */
	public CodeToUnicodeMap(PdfFont font, char[] fontCodes) {
		// LinkedHashMap keeps each code once, at the place of its first occurrence.
		Map<Character, String> map = new LinkedHashMap<Character, String>();
		for (char code : fontCodes) {
			String u = font.getUnicode(code);
			// A code with null or empty text is left out.
			if (u != null && !u.isEmpty()) {
				map.put(code, u);
			}
		}
		for (Map.Entry<Character, String> e : map.entrySet()) {
			int code = e.getKey();
			// CID fonts get two big-endian bytes, so 0x1234 becomes {0x12, 0x34}. Simple fonts
			// keep only the low byte.
			codes.add(font instanceof CidFont ? new byte[] { (byte) (code >> 8), (byte) code } : new byte[] { (byte) code });
			unicodes.add(e.getValue());
		}
	}

	/**
	 * These are the live lists, not copies.
	 */
	public List<byte[]> getCodes() {
		return codes;
	}

	public List<String> getUnicodes() {
		return unicodes;
	}
}
