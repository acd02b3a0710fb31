package com.solvalio.pdfProcess.content;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;

/**
 * Metrics of a font measured in a given render context (the transform text is drawn with on a
 * page).
 */
public class PageFontMetrics extends FontMetrics {
	private static final long serialVersionUID = 1L;

	private final FontRenderContext frc;
	private final LineMetrics lineMetrics;

	public PageFontMetrics(Font font, FontRenderContext frc) {
		super(font);
		this.frc = frc;
		// Measured once here. Ascent, descent and leading are taken from a sample with both
		// ascender and descender.
		this.lineMetrics = font.getLineMetrics("Xg", frc);
	}

	@Override
	public FontRenderContext getFontRenderContext() {
		return frc;
	}

	@Override
	public int getAscent() {
		// Rounded up, so integer line heights never cut glyphs: 11.2 gives 12.
		return (int) Math.ceil(lineMetrics.getAscent());
	}

	@Override
	public int getDescent() {
		return (int) Math.ceil(lineMetrics.getDescent());
	}

	@Override
	public int getLeading() {
		return (int) Math.ceil(lineMetrics.getLeading());
	}

	@Override
	public int getMaxAdvance() {
		return (int) Math.ceil(font.getMaxCharBounds(frc).getWidth());
	}

	@Override
	public int charWidth(char ch) {
		return stringWidth(String.valueOf(ch));
	}

	@Override
	public int stringWidth(String str) {
		// Widths round to the nearest whole number, unlike the vertical values: 10.5 gives 11 and
		// 10.4 gives 10.
		return (int) Math.round(font.getStringBounds(str, frc).getWidth());
	}
}
