package com.solvalio.textflow;

import java.awt.Font;
import java.util.Set;
import java.util.TreeSet;

/**
 * A font text is laid out in, with the characters set in it; once embedded, the document font
 * that stands for it.
 */
public class FontUsage {
	private final Font font;
	/**
	 * A TreeSet keeps the characters sorted and without duplicates, so a subset built from it
	 * lists each character once in char order.
	 */
	private final Set<Character> chars = new TreeSet<Character>();
	private Font embedded;

	public FontUsage(Font font) {
		// Kept as given. FontSink passes the font derived at size 1.
		this.font = font;
	}

	public Font getFont() {
		return font;
	}

	public Set<Character> getChars() {
		return chars;
	}

	/** The embedded font (at size 1), or null where the font is not embedded. */
	public Font getEmbedded() {
		return embedded;
	}

	public void setEmbedded(Font embedded) {
		this.embedded = embedded;
	}
}
