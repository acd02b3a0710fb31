package com.solvalio.pdf.filters.codec;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdfViewer.colorspace.RasterUtils;
import com.solvalio.pdfViewer.io.JpegWriterPool;

import java.awt.color.ColorSpace;
import java.awt.image.DataBufferByte;
import java.awt.image.Raster;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageWriter;
import javax.imageio.plugins.jpeg.JPEGHuffmanTable;
import javax.imageio.plugins.jpeg.JPEGImageWriteParam;
import javax.imageio.plugins.jpeg.JPEGQTable;
import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;

/**
 * Sets up a JPEG compression (CompressInfo) and finishes it. Gray and CMYK samples are coded as
 * they are, RGB as YCbCr; the quantization tables are the standard ones scaled by the quality.
 */
public class JpegEncodeUtil {

	/**
	 * A compression state whose quality, after setDefaults, is the given one.
	 */
	public static CompressInfo createCompressInfo(int defaultQuality) {
		// The quality given here is only applied to ci.quality when setDefaults runs.
		return new CompressInfo(defaultQuality);
	}

	/**
	 * Default settings: the default quality, baseline tables, RGB.
	 */
	public static void setDefaults(CompressInfo ci) {
		ci.quality = ci.defaultQuality;
		ci.forceBaseline = true;
		ci.numComponents = 3;
	}

	/**
	 * @param quality 1 (smallest) to 100 (best); other values are clamped
	 * @param forceBaseline whether table entries are limited to 255, as baseline decoders need
	 */
	public static void setQuality(CompressInfo ci, int quality, boolean forceBaseline) {
		// Clamping keeps the scale in finishCompress defined: quality 0 would divide by zero
		// there. For example, 0 becomes 1 and 150 becomes 100.
		ci.quality = Math.max(1, Math.min(100, quality));
		ci.forceBaseline = forceBaseline;
	}

	/**
	 * The colour space the samples are in: gray, RGB or CMYK, by its number of components.
	 */
	public static void setColorSpace(CompressInfo ci, ColorSpace colorSpace) throws CodecException {
		int n = colorSpace.getNumComponents();
		// Only gray, RGB and CMYK have a coding path; any other count is refused before samples
		// are taken.
		if (n != 1 && n != 3 && n != 4) {
			throw new CodecException("JPEG cannot code " + n + " components"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		ci.numComponents = n;
	}

	/**
	 * numRows rows of numCols pixels of numComponents samples each, read from buff (not copied).
	 *
	 * @param rows a holder to reuse, or null for a new one
	 */
	public static JpegBuffers.SampleRows toSampleRows(byte[] buff, JpegBuffers.SampleRows rows, int numComponents, int numCols, int numRows) {
		if (rows == null) {
			rows = new JpegBuffers.SampleRows();
		}
		// Later changes to buff show in rows, because the array is shared.
		rows.data = buff;
		rows.numComponents = numComponents;
		rows.width = numCols;
		rows.numRows = numRows;
		return rows;
	}

	/**
	 * Codes the image, once all its rows are written, to ci.outputStream (left open).
	 */
	public static void finishCompress(CompressInfo ci) throws CodecException, PDFException, IOException {
		// This also fires on a second call, because samples is cleared below.
		if (ci.samples == null) {
			throw new CodecException("JPEG compression not started"); //$NON-NLS-1$
		}
		if (ci.nextRow < ci.h) {
			throw new CodecException("Only " + ci.nextRow + " of " + ci.h + " JPEG rows written"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		byte[] samples = ci.samples;
		// Clearing samples stops a repeated finish from converting the same RGB buffer to YCbCr
		// twice.
		ci.samples = null;
		int n = ci.numComponents;
		// Gray and CMYK samples are written exactly as given.
		if (n == 3) {
			rgbToYCbCr(samples);
		}
		// Samples are interleaved, so the scanline stride is w * n. For w = 10 RGB pixels that is
		// 30 bytes.
		Raster raster = Raster.createInterleavedRaster(new DataBufferByte(samples, samples.length), ci.w, ci.h, ci.w * n, n,
				RasterUtils.bandOffsets(n), null);

		// A raster is written without colour conversion and without JFIF or Adobe marker
		JPEGImageWriteParam param = new JPEGImageWriteParam(null);
		// Quality 50 gives scale 1.0, 25 gives 5000 / 25 / 100 = 2.0, 75 gives (200 - 150) / 100 =
		// 0.5, and 100 gives 0.
		float scale = (ci.quality < 50 ? 5000f / ci.quality : 200 - ci.quality * 2) / 100f;
		// Table 0 is luminance and table 1 is chrominance, for both quantization and Huffman
		// coding.
		param.setEncodeTables(
				new JPEGQTable[] { JPEGQTable.K1Luminance.getScaledInstance(scale, ci.forceBaseline),
						JPEGQTable.K2Chrominance.getScaledInstance(scale, ci.forceBaseline) },
				new JPEGHuffmanTable[] { JPEGHuffmanTable.StdDCLuminance, JPEGHuffmanTable.StdDCChrominance },
				new JPEGHuffmanTable[] { JPEGHuffmanTable.StdACLuminance, JPEGHuffmanTable.StdACChrominance });
		ImageWriter writer = JpegWriterPool.acquireWriter();
		try {
			ImageOutputStream out = new MemoryCacheImageOutputStream(ci.outputStream);
			writer.setOutput(out);
			writer.write(null, new IIOImage(raster, null, null), param);
			// Closing flushes the cached bytes to ci.outputStream without closing that stream.
			out.close();
		} finally {
			// The writer goes back to the pool even when writing throws.
			JpegWriterPool.releaseWriter(writer);
		}
	}

	/**
	 * RGB samples to YCbCr in place (JFIF, full range).
	 */
	private static void rgbToYCbCr(byte[] s) {
		// Trailing bytes that do not fill a whole pixel are left unchanged.
		for (int i = 0; i + 2 < s.length; i += 3) {
			int r = s[i] & 0xFF, g = s[i + 1] & 0xFF, b = s[i + 2] & 0xFF;
			s[i] = toByte(0.299 * r + 0.587 * g + 0.114 * b);
			s[i + 1] = toByte(128 - 0.168736 * r - 0.331264 * g + 0.5 * b);
			s[i + 2] = toByte(128 + 0.5 * r - 0.418688 * g - 0.081312 * b);
		}
	}

	private static byte toByte(double v) {
		// Rounding can overshoot the range. Pure red gives Cr = 255.5, which rounds to 256 and is
		// clamped to 255.
		return (byte) Math.max(0, Math.min(255, (int) Math.round(v)));
	}
}
