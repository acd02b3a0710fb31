package com.solvalio.fonts;

/**
 * How a document names a font: its typeface (family), its full name, its style (such as "Bold
 * Italic", "Regular") and the name to show for it.
 */
public interface FontInfo {

	String getTypeface();

	String getFontName();

	String getStyleName();

	String getDisplayName();

	/** The family, as the typeface names it. */
	default String getFamilyName() {
		return getTypeface();
	}

	/** Whether the style is bold. */
	default boolean isBold() {
		// Matches "Bold" anywhere in the style name, so "Bold Italic" counts; the match is
		// case-sensitive, and a null style name throws.
		return getStyleName().contains("Bold"); //$NON-NLS-1$
	}

	default boolean isItalic() {
		return getStyleName().contains("Italic"); //$NON-NLS-1$
	}

	/** The style name for a face that is bold, italic, both or neither. */
	static String styleName(boolean bold, boolean italic) {
		// Gives exactly the names isBold and isItalic look for; (true, true) gives "Bold Italic".
		return bold ? italic ? "Bold Italic" : "Bold" : italic ? "Italic" : "Regular"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
