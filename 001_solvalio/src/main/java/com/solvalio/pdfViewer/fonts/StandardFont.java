package com.solvalio.pdfViewer.fonts;

import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdfViewer.fonts.encoding.FontEncoding;
import com.solvalio.pdfViewer.fonts.program.FontProgram;
import com.solvalio.pdfViewer.fonts.standard.StandardFontData;

import java.util.HashSet;
import java.util.Set;

/**
 * One of the 14 standard fonts, by its standard name.
 */
public class StandardFont {
	private final String name;

	StandardFont(String name) {
		this.name = name;
	}

	public String getFontName() {
		return name;
	}

	public String getName() {
		return name;
	}

	/** The BaseFont of the font's dictionary: the standard name. */
	public String getBaseFontName() {
		return name;
	}

	/** The name under which the font goes into a Font resource dictionary: the standard name without dashes. */
	public String getResourceName() {
		// "Times-BoldItalic" becomes "TimesBoldItalic".
		return name.replace("-", "");
	}

	/**
	 * A Type 1 font dictionary of the font without a program; the text fonts in WinAnsiEncoding,
	 * Symbol and ZapfDingbats in their built-in encodings.
	 */
	public PdfDictionary createFontDictionary() {
		PdfDictionary dict = new PdfDictionary();
		dict.put("Type", new PdfName("Font"));
		dict.put("Subtype", new PdfName("Type1"));
		dict.put("BaseFont", new PdfName(name));
		// Only the twelve text fonts get an Encoding entry. Symbol and ZapfDingbats are read in
		// the encodings built into their programs, and WinAnsi would give their codes other
		// glyphs.
		if (!name.equals("Symbol") && !name.equals("ZapfDingbats")) {
			dict.put("Encoding", new PdfName("WinAnsiEncoding"));
		}
		return dict;
	}

	/** The family: the name up to the style ("Times" of "Times-BoldItalic"). */
	public String getFamily() {
		int dash = name.indexOf('-');
		// A name without a dash, such as "Symbol" or "Courier", is its own family.
		return dash < 0 ? name : name.substring(0, dash);
	}

	public boolean isBold() {
		// A substring test, so "Helvetica-BoldOblique" is both bold and, through "Oblique",
		// italic.
		return name.contains("Bold");
	}

	public boolean isItalic() {
		return name.contains("Italic") || name.contains("Oblique");
	}

	/**
	 * The characters the font has: the Latin text set (the union of the Standard, MacRoman and
	 * WinAnsi encodings) for the twelve text fonts, the Symbol encoding's for Symbol. The
	 * ZapfDingbats glyphs are not mapped to Unicode here.
	 */
	public Set<Character> getCoverage() {
		Set<Character> chars = new HashSet<Character>();
		// ZapfDingbats gets no encodings, so its coverage is the empty set.
		String[] encodings = name.equals("Symbol") ? new String[] { "Symbol" } : name.equals("ZapfDingbats") ? new String[0]
				: new String[] { "StandardEncoding", "MacRomanEncoding", "WinAnsiEncoding" };
		for (String e : encodings) {
			FontEncoding enc = FontEncoding.forName(e);
			for (int code = 0; code < 256; code++) {
				// A character value of 0 marks a code without a character. A character coded in
				// several encodings is kept once in the set.
				if (enc.getUnicode(code) != 0) {
					chars.add(enc.getUnicode(code));
				}
			}
		}
		return chars;
	}

	/** The font's program, or null where its file is not on the classpath. */
	public FontProgram getFontProgram() {
		return StandardFontData.getInstance().getProgram(name);
	}
}
