package com.solvalio.drawing.model;

/**
 * A font named by text: its family and character set (2: a symbol font).
 */
public class FontSpec {
	private final String name;
	private final int charset;

	public FontSpec(String name, int charset) {
		this.name = name;
		// A charset of 2 marks a symbol font; any other value is kept as given.
		this.charset = charset;
	}

	public String getName() {
		return name;
	}

	public int getCharset() {
		return charset;
	}
}
