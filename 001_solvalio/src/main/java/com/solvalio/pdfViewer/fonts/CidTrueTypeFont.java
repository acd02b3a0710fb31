package com.solvalio.pdfViewer.fonts;

import com.solvalio.pdfViewer.fonts.program.FontProgram;

import java.awt.Font;

/**
 * A CIDFontType2 (TrueType-based) font that is not embedded, drawn like {@link CidFontAwt} by
 * the Unicode text of its codes.
 */
public class CidTrueTypeFont extends CidFontAwt {
	/**
	 * Draws with an installed Java2D font. byCollection is passed to CidFontAwt unchanged.
	 */
	public CidTrueTypeFont(Font awtFont, CidFontInfo info, float size, boolean byCollection) {
		super(awtFont, info, size, byCollection);
	}

	/**
	 * Draws with a font program instead of an installed font.
	 */
	public CidTrueTypeFont(FontProgram program, CidFontInfo info, float size, boolean byCollection) {
		super(program, info, size, byCollection);
	}
}
