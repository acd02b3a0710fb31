package com.solvalio.pdfNotes.fonts;

/**
 * A font a form field can be set to, as listed in the widget font combo; its text is the font's name.
 */
public abstract class FontEntry {

	/** The font's display name. */
	public abstract String getName();

	/** Whether the entry stands for the font a field names (its resource key or its base name). */
	abstract boolean matches(String fontName);

	@Override
	public String toString() {
		// The combo lists entries by toString, so this is the text each entry is shown under.
		return getName();
	}
}
