package com.solvalio.pdfViewer.fonts.encoding;

/**
 * A run of text that an encoding can encode (type 0: the codes of its characters) or cannot
 * (type 1: one byte per character, the character's low byte, which only counts the characters).
 */
public class GlyphRun {
	private final int type;
	private final byte[] bytes;

	/**
	 * The type is 0 or 1 as above; the byte array is stored as given, not copied.
	 */
	public GlyphRun(int type, byte[] bytes) {
		this.type = type;
		this.bytes = bytes;
	}

	public int getType() {
		return type;
	}

	public byte[] getBytes() {
		return bytes;
	}
}
