package com.solvalio.ooxml.model;

import com.solvalio.ooxml.ColorHolder;
import com.solvalio.ooxml.ColorSource;
import com.solvalio.ooxml.ColorValue;

import org.apache.poi.xssf.usermodel.XSSFColor;

/**
 * A colour of an .xlsx workbook as it is written: automatic, an RGB value, a theme colour or a
 * palette index, with its tint.
 */
public class XssfColorValue implements ColorValue, ColorHolder, ColorSource {
	private final XSSFColor color;

	public XssfColorValue(XSSFColor color) {
		this.color = color;
	}

	@Override
	public Long getColorIndex() {
		return color.isIndexed() ? Long.valueOf(color.getIndexed()) : null;
	}

	@Override
	public Boolean isAuto() {
		return color.isAuto();
	}

	@Override
	public double getTint() {
		return color.getTint();
	}

	/** The RGB or ARGB value the workbook writes; null where it refers to the theme or the palette. */
	@Override
	public byte[] getBytes() {
		// A themed colour gives null even when an rgb attribute is also set.
		return color.getCTColor().isSetRgb() && !color.isThemed() ? color.getCTColor().getRgb() : null;
	}

	@Override
	public Long getThemeIndex() {
		return color.isThemed() ? Long.valueOf(color.getTheme()) : null;
	}

	@Override
	public String getValue() {
		byte[] b = getBytes();
		StringBuilder hex = new StringBuilder();
		// Only the last three bytes are written, so an ARGB value loses its alpha byte: bytes FF
		// 12 34 56 give "123456". Null bytes give an empty string.
		for (int i = b == null ? 0 : b.length - 3; b != null && i < b.length; i++) {
			hex.append(String.format("%02X", b[i] & 0xFF)); //$NON-NLS-1$
		}
		return hex.toString();
	}

	@Override
	public float getShift() {
		// The shift is the tint narrowed to float.
		return (float) color.getTint();
	}

	@Override
	public ColorValue getColorValue() {
		return this;
	}
}
