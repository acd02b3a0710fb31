package com.solvalio.pdfViewer.fonts;

import com.solvalio.pdfViewer.fonts.program.FontProgram;
import com.solvalio.pdfViewer.fonts.standard.StandardFontData;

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

	/** The font's program, or null where its file is not on the classpath. */
	public FontProgram getFontProgram() {
		return StandardFontData.getInstance().getProgram(name);
	}
}
