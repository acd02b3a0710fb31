package com.solvalio.pdf.image;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Decodes CCITTFaxDecode data by handing it to ImageIO's TIFF reader inside a one-strip TIFF:
 * K < 0 as T.6 (Group 4), K >= 0 as T.4 (Group 3, two-dimensional when K > 0). 1-D data with
 * byte-aligned rows and no end-of-line codes is modified Huffman, as is 1-D data that T.4 cannot
 * read.
 */
class CcittFax
{
	private static final int COMPRESSION_MH = 2, COMPRESSION_T4 = 3, COMPRESSION_T6 = 4;

	/**
	 * @return rows of 1-bit samples, each row starting on a byte, 0 black unless BlackIs1
	 */
	static byte[] decode(byte[] data, PdfDictionary parms, int width, int height) throws PDFException
	{
		int k = intParm(parms, "K", 0);
		int columns = intParm(parms, "Columns", 1728);
		// A missing or non-positive Rows takes the image height.
		int rows = intParm(parms, "Rows", 0);
		if (rows <= 0)
			rows = height;
		PdfObject blackIs1 = parms.get("BlackIs1");
		boolean black1 = blackIs1 != null && "true".equals(blackIs1.asString());
		PdfObject align = parms.get("EncodedByteAlign");
		boolean aligned = align != null && "true".equals(align.asString());

		PdfObject endOfLine = parms.get("EndOfLine");
		boolean eol = endOfLine != null && "true".equals(endOfLine.asString());

		BufferedImage r;
		try {
			// K picks the coding: a negative K means T.6, and 0 with byte-aligned rows and no
			// end-of-line codes means modified Huffman.
			if (k < 0)
				r = read(tiff(data, columns, rows, COMPRESSION_T6, 0));
			else if (k == 0 && aligned && !eol)
				r = read(tiff(data, columns, rows, COMPRESSION_MH, 0));
			else {
				// T4Options: bit 0 two-dimensional coding, bit 2 fill bits before EOL
				int options = (k > 0 ? 1 : 0) | (aligned ? 4 : 0);
				try {
					r = read(tiff(data, columns, rows, COMPRESSION_T4, options));
				} catch (IOException | RuntimeException e) {
					// Only 1-D data gets the modified-Huffman retry; a 2-D failure is passed on as
					// it is.
					if (k > 0)
						throw e;
					r = read(tiff(data, columns, rows, COMPRESSION_MH, 0));
				}
			}
		} catch (IOException | RuntimeException e) {
			throw new PDFException("Error decoding CCITT fax image", e);
		}

		// PDF wants 0 for black unless BlackIs1
		int rowBytes = (width + 7) / 8;
		byte[] out = new byte[rowBytes * height];
		for (int y = 0; y < Math.min(height, r.getHeight()); y++) {
			for (int x = 0; x < width; x++) {
				boolean black = x < r.getWidth() && (r.getRGB(x, y) & 0xFFFFFF) == 0;
				// A bit is set when its pixel's blackness equals BlackIs1, so 1 means black only
				// with BlackIs1.
				if (black == black1)
					out[y * rowBytes + x / 8] |= (byte) (0x80 >> (x & 7));
			}
		}
		return out;
	}

	private static BufferedImage read(byte[] tiff) throws IOException
	{
		try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(tiff))) {
			Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
			if (!readers.hasNext())
				throw new IOException("No TIFF reader");
			ImageReader reader = readers.next();
			try {
				reader.setInput(in);
				return reader.read(0);
			} finally {
				reader.dispose();
			}
		}
	}

	/**
	 * A little-endian TIFF with one bilevel strip holding the data.
	 */
	private static byte[] tiff(byte[] data, int columns, int rows, int compression, int t4Options)
	{
		// Each entry is a tag, a field type (3 is a 16-bit value, 4 a 32-bit one) and a value. The
		// tags stay in ascending order, and the options entry stays last because modified Huffman
		// drops it.
		int[][] entries = {
				{256, 4, columns}, {257, 4, rows}, {258, 3, 1}, {259, 3, compression}, {262, 3, 0},
				{273, 4, 0}, {277, 3, 1}, {278, 4, rows}, {279, 4, data.length},
				{compression == COMPRESSION_T6 ? 293 : 292, 4, t4Options}};
		if (compression == COMPRESSION_MH)
			entries = java.util.Arrays.copyOf(entries, entries.length - 1);
		// The directory holds a count, 12 bytes per entry and the next-directory offset, and the
		// data follows it directly: 10 entries put the data at 8 + 126 = 134.
		int ifdSize = 2 + entries.length * 12 + 4;
		int dataOffset = 8 + ifdSize;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write('I');
		out.write('I');
		short16(out, 42);
		int32(out, 8);
		short16(out, entries.length);
		for (int[] e : entries) {
			short16(out, e[0]);
			short16(out, e[1]);
			int32(out, 1);
			// Tag 273 gets the data offset, which is only known at this point.
			int value = e[0] == 273 ? dataOffset : e[2];
			if (e[1] == 3) {
				short16(out, value);
				// A 16-bit value is padded to fill the 4-byte value field.
				short16(out, 0);
			} else
				int32(out, value);
		}
		int32(out, 0);
		out.write(data, 0, data.length);
		return out.toByteArray();
	}

	private static void short16(ByteArrayOutputStream out, int v)
	{
		out.write(v & 0xFF);
		out.write((v >> 8) & 0xFF);
	}

	private static void int32(ByteArrayOutputStream out, int v)
	{
		short16(out, v & 0xFFFF);
		short16(out, (v >>> 16) & 0xFFFF);
	}

	private static int intParm(PdfDictionary parms, String key, int dflt) throws PDFException
	{
		PdfObject v = parms.get(key);
		return v == null ? dflt : v.intValue();
	}
}
