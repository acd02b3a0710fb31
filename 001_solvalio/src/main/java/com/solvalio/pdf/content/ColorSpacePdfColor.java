package com.solvalio.pdf.content;

import java.awt.Color;
import java.awt.color.ColorSpace;

/**
 * A colour held in the display's own colour space (e.g. a CMYK output preview).
 */
public class ColorSpacePdfColor extends PdfColor
{
	public ColorSpacePdfColor(float[] components, ColorSpace colorSpace)
	{
		// The colour is always opaque; transparency comes from the alphas of the graphics state.
		super(new Color(colorSpace, components, 1f));
	}
}
