package com.solvalio.jbig2.bitmap;

/**
 * A bilevel image: rows of packed bits from the top, each row starting on a byte, the first
 * pixel in the high bit.
 */
public class Jbig2Bitmap {
	private final byte[] data;
	private final int width;
	private final int height;
	private final int rowBytes;
	private final boolean blackIsOne;

	/**
	 * @param blackIsOne true when a set bit is a black pixel, false when it is a white one
	 */
	public Jbig2Bitmap(byte[] data, int width, int height, boolean blackIsOne) {
		this.data = data;
		this.width = width;
		this.height = height;
		// Rows are padded to whole bytes: a width of 10 takes 2 bytes per row.
		this.rowBytes = (width + 7) / 8;
		this.blackIsOne = blackIsOne;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * 1 for a black pixel, 0 for a white one or one outside the bitmap.
	 */
	public int getPixel(int x, int y) {
		if (x < 0 || y < 0 || x >= width || y >= height) {
			return 0;
		}
		// Pixel x sits in byte x/8 of its row at bit 7 - x%8: x = 10 reads bit 5 of the row's
		// second byte.
		int bit = (data[y * rowBytes + (x >> 3)] >> (7 - (x & 7))) & 1;
		return blackIsOne ? bit : 1 - bit;
	}
}
