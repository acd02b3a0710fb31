package com.solvalio.pdf.filters;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.filters.codec.CodecException;

import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * A JPEG (DCT) image as a source of its samples in the colour model of the image: YCbCr becomes
 * RGB, YCCK becomes CMYK, other data stays as coded. The header is read at once, the samples
 * through ImageIO on the first row.
 */
public class JpegDecoder extends RasterSource
{
	private final byte[] data;
	private final int colorTransform;
	private Raster raster;

	public JpegDecoder(InputStream in) throws CodecException
	{
		this(readAll(in));
	}

	private JpegDecoder(byte[] data) throws CodecException
	{
		// Width is bytes 7-8 and height 5-6, high byte first: 0x01 then 0x90 give 400. Each call
		// to frame scans the markers again.
		super(frame(data, 7) << 8 | frame(data, 8), frame(data, 5) << 8 | frame(data, 6), frame(data, 9), frame(data, 4));
		this.data = data;
		// numComponents is the count read from the frame header; the samples themselves are only
		// decoded on first access.
		colorTransform = colorModel(data, numComponents);
	}

	private static byte[] readAll(InputStream in) throws CodecException
	{
		try {
			return in.readAllBytes();
		} catch (IOException e) {
			throw new CodecException("Error reading JPEG data", e);
		}
	}

	/**
	 * Byte i of the frame header (SOFn), counted from its marker: 4 precision, 5-6 height, 7-8
	 * width, 9 number of components.
	 */
	private static int frame(byte[] jpeg, int i) throws CodecException
	{
		int sof = marker(jpeg, -1);
		if (sof < 0 || sof + i >= jpeg.length)
			throw new CodecException("No JPEG frame header");
		return jpeg[sof + i] & 0xFF;
	}

	/**
	 * The offset of the given marker (-1: the first SOFn) before the scan data, or -1.
	 */
	private static int marker(byte[] jpeg, int wanted)
	{
		// Skips the two bytes of the start marker; the walk stops at the first byte that is not
		// 0xFF, and then returns -1.
		int pos = 2;
		while (pos + 4 < jpeg.length && (jpeg[pos] & 0xFF) == 0xFF) {
			int m = jpeg[pos + 1] & 0xFF;
			// Fill bytes: a 0xFF may be followed by more 0xFF before the marker code.
			if (m == 0xFF) {
				pos++;
				continue;
			}
			// C4, C8 and CC lie in the C0-CF range but are not frame headers.
			if (wanted == m || wanted < 0 && m >= 0xC0 && m <= 0xCF && m != 0xC4 && m != 0xC8 && m != 0xCC)
				return pos;
			// After the start of scan (DA) comes coded data, not marker segments, so the search
			// ends there.
			if (m == 0xDA)
				break;
			// Skips the two marker bytes plus the segment length, which counts its own two bytes.
			pos += 2 + (((jpeg[pos + 2] & 0xFF) << 8) | (jpeg[pos + 3] & 0xFF));
		}
		return -1;
	}

	/**
	 * The colour model the markers declare: 0 gray, 2 RGB (or YCbCr), 4 CMYK (or YCCK); -1 with
	 * neither a JFIF nor an Adobe marker.
	 */
	private static int colorModel(byte[] jpeg, int numComponents)
	{
		if (marker(jpeg, 0xEE) < 0 && marker(jpeg, 0xE0) < 0)
			return -1;
		// Once either marker is present, the model depends only on the component count.
		return numComponents == 1 ? 0 : numComponents == 3 ? 2 : numComponents == 4 ? 4 : -1;
	}

	/**
	 * The Adobe APP14 transform (0 none, 1 YCbCr, 2 YCCK), or -1 without that marker.
	 */
	private static int adobeTransform(byte[] jpeg)
	{
		int pos = marker(jpeg, 0xEE);
		// Byte 15 from the marker is the transform flag of the Adobe segment; only the first two
		// letters of its name are checked.
		return pos >= 0 && pos + 15 < jpeg.length && jpeg[pos + 4] == 'A' && jpeg[pos + 5] == 'd' ? jpeg[pos + 15] & 0xFF : -1;
	}

	public int getColorTransform()
	{
		return colorTransform;
	}

	@Override
	protected Raster getRaster() throws PDFException
	{
		if (raster == null) {
			try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(data))) {
				Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
				if (!readers.hasNext())
					throw new PDFException("No JPEG reader");
				ImageReader reader = readers.next();
				reader.setInput(in);
				Raster r = reader.readRaster(0, null);
				reader.dispose();
				int transform = adobeTransform(data);
				// YCbCr (3 components unless Adobe says 0) to RGB; YCCK (Adobe 2) to CMYK
				boolean ycc = numComponents == 3 && transform != 0, ycck = numComponents == 4 && transform == 2;
				if (ycc || ycck) {
					WritableRaster w = r.createCompatibleWritableRaster();
					w.setRect(r);
					// For YCCK the converted values are inverted (255 - v), and the fourth band,
					// K, is left as it is.
					int inv = ycck ? 255 : 0;
					for (int y = 0; y < w.getHeight(); y++)
						for (int x = 0; x < w.getWidth(); x++) {
							// Cb and Cr are centred on 128: Y 100 with Cr 178 gives R = 100 +
							// 1.402 * 50 = 170.
							double yy = w.getSample(x, y, 0), cb = w.getSample(x, y, 1) - 128, cr = w.getSample(x, y, 2) - 128;
							w.setSample(x, y, 0, Math.abs(inv - clamp(yy + 1.402 * cr)));
							w.setSample(x, y, 1, Math.abs(inv - clamp(yy - 0.344136 * cb - 0.714136 * cr)));
							w.setSample(x, y, 2, Math.abs(inv - clamp(yy + 1.772 * cb)));
						}
					r = w;
				}
				raster = r;
			} catch (IOException e) {
				throw new PDFException("Error decoding JPEG image", e);
			}
		}
		return raster;
	}

	private static int clamp(double v)
	{
		// Rounds and limits the value to 0-255: 255.6 gives 255 and -3.2 gives 0.
		return (int) Math.max(0, Math.min(255, Math.round(v)));
	}
}
