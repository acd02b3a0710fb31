package com.solvalio.pdf.filters;

import com.solvalio.pdf.PDFException;

import java.awt.image.Raster;

/**
 * An image source over the bands of a Raster (e.g. one decoded by an ImageIO reader).
 */
public class RasterSource extends SampleSource
{
	private Raster raster;

	protected RasterSource(int width, int height, int numComponents, int bitsPerComponent)
	{
		super(width, height, numComponents, bitsPerComponent);
	}

	public RasterSource(Raster raster)
	{
		// Bits per component are taken from band 0 only.
		this(raster.getWidth(), raster.getHeight(), raster.getNumBands(), raster.getSampleModel().getSampleSize(0));
		this.raster = raster;
	}

	protected Raster getRaster() throws PDFException
	{
		return raster;
	}

	@Override
	protected int getSample(int x, int y, int c) throws PDFException
	{
		Raster r = getRaster();
		// x and y count from the raster's minimum corner; positions past its width or height read
		// as 0.
		return x < r.getWidth() && y < r.getHeight() ? r.getSample(r.getMinX() + x, r.getMinY() + y, c) : 0;
	}
}
