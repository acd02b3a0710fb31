package com.solvalio.pdfViewer.fonts;

import com.solvalio.pdf.content.GraphicsState;

/**
 * Measures text set in a font at a size.
 */
public class TextMetrics {
	private final PdfFont font;

	/** @param font the font at the size to measure at */
	public TextMetrics(PdfFont font) {
		this.font = font;
	}

	public double getAscent() {
		return font.getAscent();
	}

	public double getDescent() {
		return font.getDescent();
	}

	public double getLineHeight() {
		return font.getLineHeight();
	}

	/**
	 * The advance of characters set in the font with the spacing of a graphics state's text
	 * state; characters the font has no code for are not counted.
	 */
	public double getWidth(char[] chars, GraphicsState gs) {
		// A non-strict encode leaves out characters the font has no code for, so they add no
		// width.
		byte[] bytes = font.encode(new String(chars), false);
		// The codes are read back from the bytes, so the width is measured in the font's own code
		// units.
		return font.measureWidth(font.getCodes(bytes), gs.textState);
	}
}
