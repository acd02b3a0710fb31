package com.solvalio.pdfViewer.fonts;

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

	/** The family: the name up to the style ("Times" of "Times-BoldItalic"). */
	public String getFamily() {
		int dash = name.indexOf('-');
		return dash < 0 ? name : name.substring(0, dash);
	}

	public boolean isBold() {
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
		String[] encodings = name.equals("Symbol") ? new String[] { "Symbol" } : name.equals("ZapfDingbats") ? new String[0]
				: new String[] { "StandardEncoding", "MacRomanEncoding", "WinAnsiEncoding" };
		for (String e : encodings) {
			FontEncoding enc = FontEncoding.forName(e);
			for (int code = 0; code < 256; code++) {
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
