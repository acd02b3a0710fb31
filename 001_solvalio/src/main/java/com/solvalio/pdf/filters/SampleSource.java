package com.solvalio.pdf.filters;

import com.solvalio.pdf.PDFException;

import java.awt.Rectangle;

/**
 * An image source over samples held in full: packed rows of bits (each row starting on a byte) or
 * a Raster given by a subclass.
 */
public class SampleSource implements ImageSource
{
	protected final int width, height, numComponents, bitsPerComponent;
	private byte[] packed;
	private Rectangle region;
	private int nextRow;

	protected SampleSource(int width, int height, int numComponents, int bitsPerComponent)
	{
		this.width = width;
		this.height = height;
		this.numComponents = numComponents;
		this.bitsPerComponent = bitsPerComponent;
		region = new Rectangle(0, 0, width, height);
	}

	public SampleSource(byte[] packed, int width, int height, int numComponents, int bitsPerComponent)
	{
		this(width, height, numComponents, bitsPerComponent);
		this.packed = packed;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	public int getNumComponents()
	{
		return numComponents;
	}

	public int getBitsPerComponent()
	{
		return bitsPerComponent;
	}

	public void setRegion(Rectangle region)
	{
		// The region is clipped to the image and reading starts again at its first row.
		this.region = region.intersection(new Rectangle(0, 0, width, height));
		nextRow = 0;
	}

	public Rectangle getRegion()
	{
		return region;
	}

	public int readRows(int[] buffer, int offset, int numRows) throws PDFException
	{
		// Negative when the clipped region is empty, which is why the result is held at 0.
		int rows = Math.min(numRows, region.height - nextRow);
		for (int r = 0; r < rows; r++) {
			int y = region.y + nextRow++;
			for (int x = 0; x < region.width; x++)
				for (int c = 0; c < numComponents; c++)
					buffer[offset++] = getSample(region.x + x, y, c);
		}
		return Math.max(0, rows);
	}

	/**
	 * Sample c of pixel (x, y); missing data reads as 0.
	 */
	protected int getSample(int x, int y, int c) throws PDFException
	{
		// Each row starts on a byte: width 5 with 1 component of 1 bit gives 1 byte per row, the
		// last 3 bits unused.
		int rowBytes = (width * numComponents * bitsPerComponent + 7) / 8;
		// Computed as a long so the bit offset of large images does not overflow an int.
		long bit = (long) y * rowBytes * 8 + (long) (x * numComponents + c) * bitsPerComponent;
		int b = (int) (bit >> 3);
		if (bitsPerComponent == 8)
			return b < packed.length ? packed[b] & 0xFF : 0;
		if (bitsPerComponent == 16)
			return b + 1 < packed.length ? ((packed[b] & 0xFF) << 8) | (packed[b + 1] & 0xFF) : 0;
		// Samples of 1, 2 or 4 bits are taken from the high bit down: 2 bits at bit offset 2 shift
		// right by 4.
		int shift = 8 - bitsPerComponent - (int) (bit & 7);
		return b < packed.length ? ((packed[b] & 0xFF) >> shift) & ((1 << bitsPerComponent) - 1) : 0;
	}
}
