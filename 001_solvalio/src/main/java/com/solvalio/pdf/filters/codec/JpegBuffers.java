package com.solvalio.pdf.filters.codec;

/**
 * Buffers a JPEG compression reads its samples from.
 */
public class JpegBuffers {

	/**
	 * Rows of 8-bit samples, the components of a pixel next to each other and the rows one after
	 * the other.
	 */
	public static class SampleRows {
		/**
		 * Holds at least numRows rows of width times numComponents bytes.
		 */
		byte[] data;
		int numComponents;
		int width;
		int numRows;
	}
}
