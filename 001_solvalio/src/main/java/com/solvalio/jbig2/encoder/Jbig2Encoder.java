package com.solvalio.jbig2.encoder;

import com.solvalio.jbig2.bitmap.Jbig2Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Encodes a bitmap as one JBIG2 page: a page information segment and an immediate generic
 * region (template 0, nominal adaptive pixels, arithmetic coding, no typical prediction).
 */
public class Jbig2Encoder {
	private static final byte[] FILE_HEADER = { (byte) 0x97, 0x4A, 0x42, 0x32, 0x0D, 0x0A, 0x1A, 0x0A };

	/** Qe, next index after an MPS, next index after an LPS, switch of the MPS (T.88 Table E.1) */
	private static final int[][] QE = { { 0x5601, 1, 1, 1 }, { 0x3401, 2, 6, 0 }, { 0x1801, 3, 9, 0 },
			{ 0x0AC1, 4, 12, 0 }, { 0x0521, 5, 29, 0 }, { 0x0221, 38, 33, 0 }, { 0x5601, 7, 6, 1 },
			{ 0x5401, 8, 14, 0 }, { 0x4801, 9, 14, 0 }, { 0x3801, 10, 14, 0 }, { 0x3001, 11, 17, 0 },
			{ 0x2401, 12, 18, 0 }, { 0x1C01, 13, 20, 0 }, { 0x1601, 29, 21, 0 }, { 0x5601, 15, 14, 1 },
			{ 0x5401, 16, 14, 0 }, { 0x5101, 17, 15, 0 }, { 0x4801, 18, 16, 0 }, { 0x3801, 19, 17, 0 },
			{ 0x3401, 20, 18, 0 }, { 0x3001, 21, 19, 0 }, { 0x2801, 22, 19, 0 }, { 0x2401, 23, 20, 0 },
			{ 0x2201, 24, 21, 0 }, { 0x1C01, 25, 22, 0 }, { 0x1801, 26, 23, 0 }, { 0x1601, 27, 24, 0 },
			{ 0x1401, 28, 25, 0 }, { 0x1201, 29, 26, 0 }, { 0x1101, 30, 27, 0 }, { 0x0AC1, 31, 28, 0 },
			{ 0x09C1, 32, 29, 0 }, { 0x08A1, 33, 30, 0 }, { 0x0521, 34, 31, 0 }, { 0x0441, 35, 32, 0 },
			{ 0x02A1, 36, 33, 0 }, { 0x0221, 37, 34, 0 }, { 0x0141, 38, 35, 0 }, { 0x0111, 39, 36, 0 },
			{ 0x0085, 40, 37, 0 }, { 0x0049, 41, 38, 0 }, { 0x0025, 42, 39, 0 }, { 0x0015, 43, 40, 0 },
			{ 0x0009, 44, 41, 0 }, { 0x0005, 45, 42, 0 }, { 0x0001, 45, 43, 0 }, { 0x5601, 46, 46, 0 } };

	/**
	 * @param xdpi horizontal resolution for the page information
	 * @param ydpi vertical resolution for the page information
	 * @param embedded true for a stream embedded in a PDF (no file header, no end of page or
	 *            file), false for a JBIG2 file
	 * @param lossless true to mark the region as coded without loss
	 */
	public static void encode(OutputStream out, Jbig2Bitmap bitmap, int xdpi, int ydpi, boolean embedded,
			boolean lossless) throws Jbig2EncoderException, IOException {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// An empty bitmap is refused before anything is written, so out is left untouched.
		if (w <= 0 || h <= 0) {
			throw new Jbig2EncoderException("Empty bitmap: " + w + " x " + h);
		}
		if (!embedded) {
			out.write(FILE_HEADER);
			out.write(0x01); // sequential organisation, number of pages known
			writeInt(out, 1);
		}

		ByteArrayOutputStream page = new ByteArrayOutputStream();
		writeInt(page, w);
		writeInt(page, h);
		// Page information holds pixels per metre: 300 dpi gives round(300 / 0.0254) = 11811.
		writeInt(page, (int) Math.round(xdpi / 0.0254));
		writeInt(page, (int) Math.round(ydpi / 0.0254));
		page.write(0); // page flags: default pixel white, no combination operator override
		page.write(0); // no striping
		page.write(0);
		// Segments are numbered 0 to 3 in writing order; each refers to no other segment, only to
		// page 1.
		writeSegment(out, 0, 48, page.toByteArray());

		ByteArrayOutputStream region = new ByteArrayOutputStream();
		writeInt(region, w);
		writeInt(region, h);
		// The region sits at 0,0 and covers the whole page.
		writeInt(region, 0);
		writeInt(region, 0);
		region.write(0); // combination operator OR
		region.write(0); // arithmetic coding, template 0, no typical prediction
		region.write(new byte[] { 3, -1, -3, -1, 2, -2, -2, -2 }); // nominal adaptive pixels
		region.write(encodeGenericRegion(bitmap));
		// Type 39 marks the immediate region as lossless, 38 leaves it unmarked.
		writeSegment(out, 1, lossless ? 39 : 38, region.toByteArray());

		if (!embedded) {
			writeSegment(out, 2, 49, new byte[0]);
			writeSegment(out, 3, 51, new byte[0]);
		}
	}

	/**
	 * The pixels coded with template 0: each pixel in the context of the 16 pixels around it
	 * that come before it.
	 */
	private static byte[] encodeGenericRegion(Jbig2Bitmap b) {
		// One probability state and one MPS per 16-bit context, all starting at 0 as the coder
		// expects.
		int[] index = new int[1 << 16];
		int[] mps = new int[1 << 16];
		Coder coder = new Coder();
		for (int y = 0; y < b.getHeight(); y++) {
			for (int x = 0; x < b.getWidth(); x++) {
				// The context takes only pixels before this one, so a decoder can rebuild it from
				// what it has already decoded; pixels off the bitmap count as 0.
				int cx = b.getPixel(x - 2, y - 2) << 15 | b.getPixel(x - 1, y - 2) << 14 | b.getPixel(x, y - 2) << 13
						| b.getPixel(x + 1, y - 2) << 12 | b.getPixel(x + 2, y - 2) << 11
						| b.getPixel(x - 3, y - 1) << 10 | b.getPixel(x - 2, y - 1) << 9 | b.getPixel(x - 1, y - 1) << 8
						| b.getPixel(x, y - 1) << 7 | b.getPixel(x + 1, y - 1) << 6 | b.getPixel(x + 2, y - 1) << 5
						| b.getPixel(x + 3, y - 1) << 4 | b.getPixel(x - 4, y) << 3 | b.getPixel(x - 3, y) << 2
						| b.getPixel(x - 2, y) << 1 | b.getPixel(x - 1, y);
				coder.encode(index, mps, cx, b.getPixel(x, y));
			}
		}
		return coder.finish();
	}

	private static void writeSegment(OutputStream out, int number, int type, byte[] data) throws IOException {
		writeInt(out, number);
		out.write(type); // one byte page association
		out.write(0); // no referred-to segments
		out.write(1); // page 1
		// The length counts the data only, not this header.
		writeInt(out, data.length);
		out.write(data);
	}

	private static void writeInt(OutputStream out, int v) throws IOException {
		// Big-endian; out.write keeps only the low 8 bits of each shifted value.
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}

	/**
	 * The MQ arithmetic encoder (T.88 Annex E).
	 */
	private static class Coder {
		private final ByteArrayOutputStream out = new ByteArrayOutputStream();
		private int a = 0x8000;
		private int c;
		private int ct = 12;
		/** The byte being built; the first one is a placeholder that is not written */
		private int b;
		private boolean placeholder = true;

		void encode(int[] index, int[] mps, int cx, int d) {
			int[] q = QE[index[cx]];
			int qe = q[0];
			a -= qe;
			if (d == mps[cx]) {
				// An MPS renormalises only when A drops below 0x8000; if A is then less than Qe,
				// the two intervals swap.
				if ((a & 0x8000) == 0) {
					if (a < qe) {
						a = qe;
					} else {
						c += qe;
					}
					index[cx] = q[1];
					renormalize();
				} else {
					c += qe;
				}
			} else {
				// On an LPS the same exchange applies: when A is less than Qe, the LPS takes the
				// larger interval.
				if (a < qe) {
					c += qe;
				} else {
					a = qe;
				}
				if (q[3] == 1) {
					mps[cx] = 1 - mps[cx];
				}
				index[cx] = q[2];
				renormalize();
			}
		}

		private void renormalize() {
			do {
				a <<= 1;
				c <<= 1;
				ct--;
				// A byte leaves C every 8 shifts, and after 12 shifts for the first one.
				if (ct == 0) {
					byteOut();
				}
			} while ((a & 0x8000) == 0);
		}

		private void byteOut() {
			// After 0xFF only 7 bits are taken, leaving a stuffed bit so no marker code can follow
			// 0xFF.
			if (b == 0xFF) {
				emit();
				b = c >>> 20;
				c &= 0xFFFFF;
				ct = 7;
			} else if (c < 0x8000000) {
				emit();
				b = c >>> 19;
				c &= 0x7FFFF;
				ct = 8;
			} else {
				// A carry out of C is added to the pending byte before it is written.
				b++;
				if (b == 0xFF) {
					c &= 0x7FFFFFF;
					emit();
					b = c >>> 20;
					c &= 0xFFFFF;
					ct = 7;
				} else {
					emit();
					b = c >>> 19;
					c &= 0x7FFFF;
					ct = 8;
				}
			}
		}

		private void emit() {
			// The first byteOut carries no data, so its byte is dropped.
			if (placeholder) {
				placeholder = false;
			} else {
				out.write(b);
			}
		}

		/**
		 * Flushes the coder and ends the data with the 0xFFAC marker.
		 */
		byte[] finish() {
			// Sets as many low bits of C as the interval allows, so the fewest bytes still decode
			// to the same value.
			int top = c + a;
			c |= 0xFFFF;
			if (c >= top) {
				c -= 0x8000;
			}
			c <<= ct;
			byteOut();
			c <<= ct;
			byteOut();
			// A final 0xFF is not written; the 0xFFAC marker follows in its place.
			if (b != 0xFF) {
				emit();
			}
			out.write(0xFF);
			out.write(0xAC);
			return out.toByteArray();
		}
	}
}
