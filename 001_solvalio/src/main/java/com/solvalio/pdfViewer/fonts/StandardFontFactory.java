package com.solvalio.pdfViewer.fonts;

/**
 * The 14 standard fonts by name.
 */
public class StandardFontFactory {
	/** The standard font of an exact standard name, or of a name that stands for one; null otherwise. */
	public static StandardFont create(String name) {
		StandardFont font = FontLookup.getStandardFont(name);
		// The exact standard name is tried first, then a name that stands for a standard font.
		return font != null ? font : FontLookup.findStandardFont(name);
	}

	/** The standard font a name stands for, in any case ("helvetica", "zapfdingbats"), or null. */
	public static StandardFont getFont(String name) {
		// The same lookup as create.
		return create(name);
	}
}
