package com.solvalio.pdfViewer.colorspace;

import java.awt.image.IndexColorModel;

/**
 * Indexed: one component, an index 0..hival into a table of base-space colours.
 */
public class IndexedColorSpace extends PdfColorSpace
{
	private final PdfColorSpace base;
	private final int hival;
	private final byte[] lookup;

	public IndexedColorSpace(PdfColorSpace base, int hival, byte[] lookup)
	{
		this.base = base;
		this.hival = hival;
		this.lookup = lookup;
	}

	public PdfColorSpace getBaseColorSpace()
	{
		return base;
	}

	/** The table: for each index, the components of its colour in the base space as bytes. */
	public byte[] getLookup()
	{
		return lookup;
	}

	public int getNumComponents()
	{
		return 1;
	}

	public String getName()
	{
		return "Indexed";
	}

	/**
	 * The index is a whole number; it is rounded and clamped to 0..hival. Missing table bytes
	 * read as 0.
	 */
	public float[] toRgb(float[] c)
	{
		// Example: 2.6 rounds to 3, and with hival 2 is clamped to 2.
		int index = Math.max(0, Math.min(hival, Math.round(c[0])));
		int n = base.getNumComponents();
		float[] comps = new float[n];
		for (int i = 0; i < n; i++) {
			// Entries are base-component groups: in an RGB table index 3 reads bytes 9, 10 and 11.
			int pos = index * n + i;
			// The & 0xFF reads bytes unsigned, so 255 gives 1.
			comps[i] = pos < lookup.length ? (lookup[pos] & 0xFF) / 255f : 0;
		}
		return base.toRgb(comps);
	}

	/**
	 * An image sample is the index itself.
	 */
	protected float sampleValue(int sample, float max)
	{
		// No scaling to 0..1: an 8-bit sample of 200 is index 200.
		return sample;
	}

	/**
	 * The colour table as an 8-bit colour model of hival + 1 entries.
	 */
	public IndexColorModel getIndexColorModel()
	{
		// An 8-bit model holds at most 256 entries; a larger hival is cut there.
		int size = Math.min(hival + 1, 256);
		byte[] r = new byte[size], g = new byte[size], b = new byte[size];
		for (int i = 0; i < size; i++) {
			float[] rgb = toRgb(new float[]{i});
			r[i] = (byte) Math.round(clamp(rgb[0]) * 255);
			g[i] = (byte) Math.round(clamp(rgb[1]) * 255);
			b[i] = (byte) Math.round(clamp(rgb[2]) * 255);
		}
		return new IndexColorModel(8, size, r, g, b);
	}
}
