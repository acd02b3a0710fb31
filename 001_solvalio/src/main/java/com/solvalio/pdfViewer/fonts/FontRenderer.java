package com.solvalio.pdfViewer.fonts;

import java.awt.Shape;

/**
 * Draws the glyphs of a font's codes: from its font program, or from a Java2D font found by name.
 */
public interface FontRenderer {
	/** The outline of a code's glyph in ems (y up), or null where there is no glyph. */
	Shape getOutline(int code);

	/** The advance of a code's glyph in ems, or -1 where there is no glyph. */
	double getAdvance(int code);

	/** The font descriptor the font was loaded with, or null for a font without one (a standard font). */
	FontDescriptor getDescriptor();
}
