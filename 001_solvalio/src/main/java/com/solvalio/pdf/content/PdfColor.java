package com.solvalio.pdf.content;

import java.awt.Color;
import java.awt.Paint;
import java.awt.geom.AffineTransform;

/**
 * A fill or stroke colour of the render state, held as the display colour it resolves to.
 */
public class PdfColor
{
	/**
	 * The initial black of every new state, which all states share.
	 */
	public static final PdfColor DEFAULT = new PdfColor(0f, 0f, 0f);

	protected Color color;

	public PdfColor(float r, float g, float b)
	{
		color = new Color(r, g, b);
	}

	protected PdfColor(Color color)
	{
		this.color = color;
	}

	public Color getColor()
	{
		return color;
	}

	/**
	 * What fills and strokes paint with; a pattern colour answers its pattern paint.
	 *
	 * @param patternSpace default user space to device space, where patterns are anchored
	 */
	public Paint getPaint(AffineTransform patternSpace)
	{
		// A plain colour paints the same anywhere, so the pattern space is not used.
		return color;
	}
}
