package com.solvalio.pdfNotes.fonts;

/**
 * A font offered in a font combo box ({@link FontChooser}), listed by its name.
 */
public abstract class FontItem extends FontEntry {
	private final String fontName;

	protected FontItem(String fontName) {
		this.fontName = fontName;
	}

	/** The font's name without subset prefix ("Helvetica"). */
	public String getFontName() {
		return fontName;
	}

	@Override
	public String getName() {
		return fontName;
	}

	@Override
	boolean matches(String name) {
		// Case is ignored here, while FontChooser compares names exactly.
		return fontName.equalsIgnoreCase(name);
	}
}
