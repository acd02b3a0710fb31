package com.solvalio.pdfViewer.fonts;

import java.awt.Shape;

/**
 * A font that also measures characters: it draws and measures as the font it is made of, and
 * gives the advance of a character ({@link #getCharWidth}).
 */
public class FontInfo extends PdfFont {
	private final PdfFont font;

	/**
	 * Shares the wrapped font's renderer, ascent and descent. The size is fixed at construction.
	 */
	public FontInfo(PdfFont font) {
		super(font.getFontName(), font.getReference(), font.getSize());
		this.font = font;
		this.renderer = font.renderer;
		this.ascent = font.ascent;
		this.descent = font.descent;
		setEmbedded(font.isEmbedded());
		setStandardFont(font.isStandardFont());
	}

	/**
	 * The advance of a character at this font's size: the width of the lowest one-byte code that
	 * stands for it; 0 where no such code does.
	 */
	public double getCharWidth(char c) {
		String s = String.valueOf(c);
		// Codes are scanned from 0 up, so the lowest matching code wins. Two-byte codes are never
		// tried.
		for (int code = 0; code < 256; code++) {
			if (s.equals(font.getUnicode(code))) {
				// Widths are in ems. For example, 0.5 at size 12 gives 6.
				return font.getWidth(code) * size;
			}
		}
		return 0;
	}

	@Override
	public double getWidth(int code) {
		return font.getWidth(code);
	}

	@Override
	public String getUnicode(int code) {
		return font.getUnicode(code);
	}

	@Override
	public char[] getCodes(byte[] bytes) {
		return font.getCodes(bytes);
	}

	@Override
	public boolean isWordSpace(int code) {
		return font.isWordSpace(code);
	}

	@Override
	public boolean isVertical() {
		return font.isVertical();
	}

	@Override
	protected double[] getVerticalMetrics(int code) {
		return font.getVerticalMetrics(code);
	}

	@Override
	public Shape getGlyphOutline(int code) {
		return font.getGlyphOutline(code);
	}
}
