package com.solvalio.pdfViewer.text;

import java.awt.geom.Rectangle2D;

/**
 * The box a run of text covers in user space: from the start of its first glyph to the end of
 * its last, from the font's descent to its ascent.
 */
public class TextBounds extends Rectangle2D.Double
{
	public TextBounds(Rectangle2D bounds)
	{
		// Copies the four values, so later changes to the given rectangle do not move this box.
		super(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
	}
}
