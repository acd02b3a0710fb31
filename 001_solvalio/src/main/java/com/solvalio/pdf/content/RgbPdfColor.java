package com.solvalio.pdf.content;

/**
 * A colour given as sRGB components in 0..1.
 */
public class RgbPdfColor extends PdfColor
{
	public RgbPdfColor(float[] rgb)
	{
		// Only the first three entries are read. java.awt.Color throws IllegalArgumentException
		// for a component outside 0..1.
		super(rgb[0], rgb[1], rgb[2]);
	}
}
