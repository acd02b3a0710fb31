package com.solvalio.pdfViewer.text.layout;

import java.awt.geom.Rectangle2D;

/**
 * A run of text laid out: the text each glyph stands for and the glyph's box in user space.
 */
public class TextLayout
{
	private final String[] text;
	private final Rectangle2D[] glyphBounds;

	/**
	 * The arrays are parallel: text[i] belongs to glyphBounds[i]. Both are kept as given and
	 * returned as they are, so changes through the getters show here.
	 */
	public TextLayout(String[] text, Rectangle2D[] glyphBounds)
	{
		this.text = text;
		this.glyphBounds = glyphBounds;
	}

	/** The text of each glyph (empty where the font knows none). */
	public String[] getText()
	{
		return text;
	}

	/** The box of each glyph in user space. */
	public Rectangle2D[] getGlyphBounds()
	{
		return glyphBounds;
	}
}
