package com.solvalio.pdf.filters;

import com.solvalio.pdfViewer.colorspace.IndexedColorSpace;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns the samples of one pixel into sRGB through a PDF colour space: samples are scaled to
 * [0, 1], except Indexed, whose sample is the index. Colours of pixels up to 48 bits are kept.
 */
public class PdfColorModel
{
	private final PdfColorSpace colorSpace;
	private final Map<Long, Integer> cache = new HashMap<Long, Integer>();

	public PdfColorModel(PdfColorSpace colorSpace)
	{
		this.colorSpace = colorSpace;
	}

	/**
	 * Opaque ARGB of the n samples at row[offset].
	 */
	public int getRgb(int[] row, int offset, int bitsPerComponent)
	{
		int n = colorSpace.getNumComponents(), max = (1 << bitsPerComponent) - 1;
		// The key packs all samples of a pixel into a long, so it is unique only up to 48 bits;
		// larger pixels are converted every time.
		boolean keep = n * bitsPerComponent <= 48;
		long key = 0;
		for (int c = 0; c < n; c++)
			key = (key << bitsPerComponent) | row[offset + c];
		Integer rgb = keep ? cache.get(key) : null;
		if (rgb == null) {
			float[] comps = new float[n];
			for (int c = 0; c < n; c++)
				comps[c] = colorSpace instanceof IndexedColorSpace ? row[offset + c] : row[offset + c] / (float) max;
			float[] f = colorSpace.toRgb(comps);
			rgb = 0xFF000000 | (Math.round(f[0] * 255) << 16) | (Math.round(f[1] * 255) << 8) | Math.round(f[2] * 255);
			if (keep)
				cache.put(key, rgb);
		}
		return rgb;
	}
}
