package com.solvalio.pdfNotes.fonts;

import com.solvalio.pdfViewer.fonts.StandardFont;

/**
 * One of the standard fonts; it is looked up in, or added to, the form's default resources on use.
 */
public class NamedFontEntry extends FontEntry {

	private final StandardFont font;

	public NamedFontEntry(StandardFont font) {
		this.font = font;
	}

	public StandardFont getFontKey() {
		return font;
	}

	@Override
	public String getName() {
		return font.getBaseFontName();
	}

	@Override
	boolean matches(String fontName) {
		// A field may name the font by its base name or by its resource name. Both match without
		// regard to case.
		return fontName.equalsIgnoreCase(font.getBaseFontName()) || fontName.equalsIgnoreCase(font.getResourceName());
	}
}
