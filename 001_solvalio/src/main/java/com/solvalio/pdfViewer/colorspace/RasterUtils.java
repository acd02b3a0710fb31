package com.solvalio.pdfViewer.colorspace;

import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * Rasters made from rows of image samples.
 */
public class RasterUtils {

	/**
	 * The band offsets 0 to count - 1 of interleaved pixels.
	 */
	public static int[] bandOffsets(int count) {
		return bandOffsetsAt(0, count);
	}

	/**
	 * The band offsets of interleaved pixels whose first sample is at the given offset.
	 */
	public static int[] bandOffsetsAt(int offset, int count) {
		// Example: offset 1, count 3 gives 1 2 3.
		int[] offsets = new int[count];
		for (int i = 0; i < count; i++) {
			offsets[i] = offset + i;
		}
		return offsets;
	}

	/**
	 * An interleaved raster of the samples (one int a sample, components of a pixel next to each
	 * other, rows one after the other). Samples of up to 8 bits are scaled to 8 bits, 16 bit
	 * samples are kept, so a colour conversion reads their full range.
	 */
	public static Raster createRaster(int[] samples, int width, int height, int bitsPerComponent, int components) {
		// Above 8 bits the samples go into 16-bit cells unscaled.
		boolean wide = bitsPerComponent > 8;
		WritableRaster raster = Raster.createInterleavedRaster(wide ? DataBuffer.TYPE_USHORT : DataBuffer.TYPE_BYTE,
				width, height, width * components, components, bandOffsets(components), null);
		int max = (1 << bitsPerComponent) - 1;
		int[] row = new int[width * components];
		for (int y = 0; y < height; y++) {
			// samples must hold width × height × components ints.
			System.arraycopy(samples, y * row.length, row, 0, row.length);
			if (!wide && bitsPerComponent != 8) {
				for (int i = 0; i < row.length; i++) {
					// Integer scaling: a 4-bit 15 becomes 255, 7 becomes 119.
					row[i] = row[i] * 255 / max;
				}
			}
			raster.setPixels(0, y, width, 1, row);
		}
		return raster;
	}
}
