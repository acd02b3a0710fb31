package com.solvalio.pdf.resources.cache;

/**
 * A piece of a text view's text and the face it is set in.
 */
public class TextRun {
	private final String text;
	private final FontReference font;

	/** @param font the face, or null where the run has none */
	public TextRun(String text, FontReference font) {
		this.text = text;
		this.font = font;
	}

	public String getText() {
		return text;
	}

	/**
	 * Null for a run without a face, so callers check before measuring.
	 */
	public FontReference getFontReference() {
		return font;
	}
}
