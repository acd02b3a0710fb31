package com.solvalio.pdf.filters;

import com.solvalio.pdf.PDFException;

import java.awt.Rectangle;

/**
 * Applies an image's Decode array to the samples of a source: each component's range [0, max]
 * is mapped onto [Dmin, Dmax] (within [0, 1], e.g. [1 0] inverts) and back to samples.
 */
public class DecodeFilter implements ImageSource
{
	private final ImageSource source;
	private final int[] table;

	public DecodeFilter(ImageSource source, float[] decode)
	{
		this.source = source;
		// max is the largest sample, e.g. 255 for 8 bits; the table has one run of max+1 entries
		// per component.
		int n = source.getNumComponents(), max = (1 << source.getBitsPerComponent()) - 1;
		table = new int[n * (max + 1)];
		for (int c = 0; c < n; c++) {
			// A component without a full pair in the array keeps the identity mapping [0 1].
			float d0 = 2 * c + 1 < decode.length ? decode[2 * c] : 0, d1 = 2 * c + 1 < decode.length ? decode[2 * c + 1] : 1;
			// For Decode [1 0] at 8 bits: v=0 gives 1*255=255, v=255 gives 0. Results are clamped
			// to [0, 1] before scaling back.
			for (int v = 0; v <= max; v++)
				table[c * (max + 1) + v] = Math.round(Math.max(0, Math.min(1, d0 + v * (d1 - d0) / max)) * max);
		}
	}

	/**
	 * False for no Decode array and for [0 1] in every component.
	 */
	public static boolean isDecodeRequired(float[] decode)
	{
		if (decode == null)
			return false;
		// A trailing odd element is ignored.
		for (int i = 0; i + 1 < decode.length; i += 2)
			if (decode[i] != 0 || decode[i + 1] != 1)
				return true;
		return false;
	}

	public int getWidth()
	{
		return source.getWidth();
	}

	public int getHeight()
	{
		return source.getHeight();
	}

	public int getNumComponents()
	{
		return source.getNumComponents();
	}

	public int getBitsPerComponent()
	{
		return source.getBitsPerComponent();
	}

	public void setRegion(Rectangle region)
	{
		source.setRegion(region);
	}

	public Rectangle getRegion()
	{
		return source.getRegion();
	}

	public int readRows(int[] buffer, int offset, int numRows) throws PDFException
	{
		int rows = source.readRows(buffer, offset, numRows);
		// size is max+1, the length of one component's run.
		int n = getNumComponents(), size = table.length / n;
		// Samples are interleaved per pixel, so component i % n; each sample must lie in [0, max]
		// to index its run.
		for (int i = 0, len = rows * getRegion().width * n; i < len; i++)
			buffer[offset + i] = table[(i % n) * size + buffer[offset + i]];
		return rows;
	}
}
