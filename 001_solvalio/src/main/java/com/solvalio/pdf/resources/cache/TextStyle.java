/*
 * Mutable set of text formatting choices: size, font name, bold, italic and underline, visibility,
 * encoding and a character subset. A new style has medium size, the three style flags off, visible
 * on, and null name, encoding and subset unless a name is passed.
 */
package com.solvalio.pdf.resources.cache;

public class TextStyle {
	
	/**
	 * Size levels spaced by ten, with none at 0. The fields are not final, and the constructor
	 * reads SIZE_MEDIUM as each style is built.
	 */
	public static int SIZE_NONE = 0;
	public static int SIZE_SMALL = 10;
	public static int SIZE_MEDIUM = 20;
	public static int SIZE_LARGE = 30;
	public static int SIZE_XLARGE = 40;

	
	private int size;
	private String name;
	private boolean bold;
	private boolean italic;
	private boolean underline;
	private boolean visible = true;
	private String encoding;
	private java.util.Set<Character> characterSubset;
	
	public TextStyle() {
		this(null);
	}

	public TextStyle(String name) {
		this.name = name;
		// Size defaults to SIZE_MEDIUM, which is 20 unless that field has been reassigned.
		size = SIZE_MEDIUM;
		bold = false;
		italic= false;
		underline = false;
	}

	/**
	 * The value is stored as given, with no check against the SIZE_* levels or any range.
	 */
	public void setSize(int size) {
		this.size = size;
	}

	public int getSize() {
		return size;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
	}

	public boolean isBold() {
		return bold;
	}

	public void setItalic(boolean italic) {
		this.italic = italic;
	}

	public boolean isItalic() {
		return italic;
	}

	public void setUnderline(boolean underline) {
		this.underline = underline;
	}

	public boolean isUnderline() {
		return underline;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	/** The name of the encoding text is set in ("WinAnsiEncoding"), or null for the font's own. */
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public String getEncoding() {
		return encoding;
	}

	/** The characters a font embedded for this style needs (null: all of the font). */
	public void setCharacterSubset(java.util.Set<Character> characterSubset) {
		this.characterSubset = characterSubset;
	}

	public java.util.Set<Character> getCharacterSubset() {
		return characterSubset;
	}
}
