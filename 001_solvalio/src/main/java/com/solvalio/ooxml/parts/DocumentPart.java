package com.solvalio.ooxml.parts;

/**
 * The part of a document file an element was read from (a slide, layout or master), by its name.
 */
public class DocumentPart {
	private final String name;

	public DocumentPart(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Gives the bare name, so a part prints as its name.
	 */
	@Override
	public String toString() {
		return name;
	}
}
