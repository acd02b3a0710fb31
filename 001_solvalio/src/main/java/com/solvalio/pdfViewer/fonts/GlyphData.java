package com.solvalio.pdfViewer.fonts;

import java.awt.Shape;

/**
 * The glyphs of a shown string as one outline, in text space.
 */
public class GlyphData {
	private final Shape outline;

	public GlyphData(Shape outline) {
		// Keeps the given shape itself, not a copy.
		this.outline = outline;
	}

	public Shape getOutline() {
		return outline;
	}
}
