package com.solvalio.pdf.filters.codec;

/**
 * Starts a JPEG compression and takes its rows.
 */
public class JpegCompressor {

	/**
	 * Starts the compression of an image of ci.w x ci.h pixels into ci.outputStream.
	 *
	 * @param writeAllTables whether the stream carries its quantization and Huffman tables; only
	 *            such complete streams are written
	 */
	public static void startCompress(CompressInfo ci, boolean writeAllTables) throws CodecException {
		if (!writeAllTables) {
			throw new CodecException("Abbreviated JPEG streams are not written"); //$NON-NLS-1$
		}
		if (ci.w <= 0 || ci.h <= 0) {
			throw new CodecException("Invalid JPEG image size " + ci.w + " x " + ci.h); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (ci.outputStream == null) {
			throw new CodecException("No JPEG output stream"); //$NON-NLS-1$
		}
		// The whole image is held in memory: 100 x 50 pixels of RGB take 15000 bytes.
		ci.samples = new byte[ci.w * ci.h * ci.numComponents];
		// Starting again resets the count, so rows are taken from row 0 once more.
		ci.nextRow = 0;
	}

	/**
	 * Takes the next numRows rows of the image.
	 *
	 * @return the rows taken
	 */
	public static int writeScanlines(CompressInfo ci, JpegBuffers.SampleRows rows, int numRows) throws CodecException {
		if (ci.samples == null) {
			throw new CodecException("JPEG compression not started"); //$NON-NLS-1$
		}
		if (rows.width != ci.w || rows.numComponents != ci.numComponents) {
			throw new CodecException("Rows of " + rows.width + " x " + rows.numComponents //$NON-NLS-1$ //$NON-NLS-2$
					+ " samples do not fit an image of " + ci.w + " x " + ci.numComponents); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// Too many rows are refused as a whole; none of them are copied.
		if (numRows > rows.numRows || ci.nextRow + numRows > ci.h) {
			throw new CodecException("More rows than the image height " + ci.h); //$NON-NLS-1$
		}
		int rowLength = ci.w * ci.numComponents;
		// Rows are always copied from the start of rows.data, whatever was taken before.
		System.arraycopy(rows.data, 0, ci.samples, ci.nextRow * rowLength, numRows * rowLength);
		ci.nextRow += numRows;
		return numRows;
	}
}
