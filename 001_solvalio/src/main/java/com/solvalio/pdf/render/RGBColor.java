package com.solvalio.pdf.render;

import java.awt.Color;

import com.solvalio.pdf.content.PdfColor;

/**
 * A device RGB colour of the render state, given as a packed 0xRRGGBB value (alpha ignored).
 */
public class RGBColor extends PdfColor
{
	public RGBColor(int rgb)
	{
		// Color(int) reads only the low 24 bits, so the colour is always opaque.
		super(new Color(rgb));
	}
}
