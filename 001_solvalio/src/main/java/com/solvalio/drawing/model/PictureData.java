package com.solvalio.drawing.model;

/**
 * The bytes of a picture file (PNG, JPEG, GIF, BMP).
 */
public class PictureData {
	private final byte[] bytes;

	public PictureData(byte[] bytes) {
		// The array is kept as passed in and returned as is, so changes to it show through.
		this.bytes = bytes;
	}

	public byte[] getBytes() {
		return bytes;
	}
}
