package com.solvalio.ooxml.fill;

import com.solvalio.ooxml.ColorValue;

/**
 * A fill value that is a picture: its file bytes, with no colour index, theme or tint.
 */
public class PictureValue implements ColorValue {
	/**
	 * The array is kept as given, not copied, and getBytes returns that same array.
	 */
	private final byte[] bytes;

	public PictureValue(byte[] bytes) {
		this.bytes = bytes;
	}

	@Override
	public Long getColorIndex() {
		return null;
	}

	@Override
	public Boolean isAuto() {
		// Returns FALSE, not null: a picture is never an automatic colour.
		return Boolean.FALSE;
	}

	@Override
	public double getTint() {
		return 0;
	}

	@Override
	public byte[] getBytes() {
		return bytes;
	}

	@Override
	public Long getThemeIndex() {
		return null;
	}
}
