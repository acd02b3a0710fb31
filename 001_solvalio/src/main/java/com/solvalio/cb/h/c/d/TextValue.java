package com.solvalio.cb.h.c.d;

/**
 * A simple XMP value, as its text.
 */
public class TextValue extends XmpValue {
	private final String text;

	public TextValue(String text) {
		// Kept as given and may be null; toString then returns null too.
		this.text = text;
	}

	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		return text;
	}
}
