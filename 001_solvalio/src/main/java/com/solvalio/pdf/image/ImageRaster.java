package com.solvalio.pdf.image;

/**
 * The samples of an image read row by row from the top: one int a sample, the components of a
 * pixel next to each other.
 */
public interface ImageRaster {

	/**
	 * A row holds width times components ints, so the buffer needs that many per row from the
	 * offset on.
	 */
	public int getWidth();

	public int getHeight();

	public int getNumComponents();

	/**
	 * The bit depth of the samples as delivered; for DCT data this is 8.
	 */
	public int getBitsPerComponent();

	/**
	 * Reads the next row into the buffer from the offset on.
	 */
	public void readLine(int[] buffer, int offset);

	/**
	 * Reads up to the given number of next rows into the buffer from the offset on.
	 *
	 * @return the number of rows read, 0 after the last row
	 */
	public int readLines(int[] buffer, int offset, int lines);
}
