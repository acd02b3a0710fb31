package com.solvalio.pdf.filters;

import com.solvalio.pdf.PDFException;

import java.awt.Rectangle;

/**
 * An image source that delivers another source scaled by a factor in x and y.
 */
public abstract class ScaledImageSource implements ImageSource
{
	/**
	 * The region srcRect of the source, scaled; one sample per pixel is scaled row by row.
	 */
	public static ScaledImageSource create(ImageSource src, Rectangle srcRect, float xFactor, float yFactor) throws PDFException
	{
		// Single-component sources go to ScaledRowFilter, all others to ScaledFilter, with the
		// same arguments.
		if (src.getNumComponents() == 1)
			return new ScaledRowFilter(src, srcRect, xFactor, yFactor);
		return new ScaledFilter(src, srcRect, xFactor, yFactor);
	}
}
