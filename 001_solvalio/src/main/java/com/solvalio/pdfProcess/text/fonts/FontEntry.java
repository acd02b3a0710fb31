package com.solvalio.pdfProcess.text.fonts;

import com.solvalio.pdf.content.operators.TextFontOperator;
import com.solvalio.pdfViewer.fonts.PdfFont;
import com.solvalio.pdfViewer.fonts.Type3Font;

/**
 * A font as the text of a page shows it: the font, the string bytes shown with it and the
 * Unicode values those codes stand for.
 */
public class FontEntry {
	private final PdfFont font;
	private final TextRun textRun;

	public FontEntry(PdfFont font, TextFontOperator fontResource, char[] codes) {
		this.font = font;
		this.textRun = new TextRun(fontResource, codes);
	}

	public PdfFont getFont() {
		return font;
	}

	/**
	 * True for a Type 3 font: its glyphs are content streams, so it has no font program to embed.
	 */
	public boolean isSkipped() {
		return font instanceof Type3Font;
	}

	public TextRun getTextRun() {
		return textRun;
	}

	public FontEntry getEncoding() {
		return this;
	}

	/**
	 * The Unicode values of the codes of string bytes shown in this font.
	 */
	public Entry getEntry(char[] bytes) {
		// Each char carries one byte; the cast keeps only its low 8 bits.
		byte[] b = new byte[bytes.length];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) bytes[i];
		}
		return new Entry(font.getCodes(b));
	}

	/** The operator that selects the font resource, and the string bytes shown with it, one a char. */
	public static class TextRun {
		public final TextFontOperator fontResource;
		public final char[] codes;

		TextRun(TextFontOperator fontResource, char[] codes) {
			this.fontResource = fontResource;
			this.codes = codes;
		}
	}

	/**
	 * The class is not static: it reads the font of the entry that made it.
	 */
	public class Entry {
		private final char[] codes;

		Entry(char[] codes) {
			this.codes = codes;
		}

		/**
		 * The Unicode text of the codes; with oneForEach, one char a code, 0 for a code that maps
		 * to nothing (only the first char of a code that maps to more).
		 */
		public char[] getUnicodes(boolean oneForEach) {
			StringBuilder sb = new StringBuilder();
			for (char code : codes) {
				String s = font.getUnicode(code);
				if (oneForEach) {
					// With oneForEach the result keeps one char per code, so positions line up
					// with the codes.
					sb.append(s == null || s.isEmpty() ? (char) 0 : s.charAt(0));
				} else if (s != null) {
					sb.append(s);
				}
			}
			return sb.toString().toCharArray();
		}

		/** The codes of the string bytes (the bytes of a simple font, the CMap's codes of a Type 0 font). */
		public char[] getCharCodes(boolean decoded) {
			return codes;
		}

		/** True where every code maps to a Unicode value other than U+0000, U+FFFE and U+FEFF. */
		public boolean hasReliableUnicodes() {
			for (char u : getUnicodes(true)) {
				// 0 here marks a code that maps to nothing. Codes that are all mapped, or no codes
				// at all, give true.
				if (u == 0 || u == 0xFFFE || u == 0xFEFF) {
					return false;
				}
			}
			return true;
		}
	}
}
