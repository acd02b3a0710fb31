package com.solvalio.pdf.filters;

import com.solvalio.pdf.PDFException;

import java.awt.Rectangle;

/**
 * Image samples delivered row by row over a region: each row holds, per pixel of the region,
 * getNumComponents() samples of getBitsPerComponent() bits as ints.
 */
public interface ImageSource
{
	/**
	 * Size of the whole image in pixels, not of the region set with setRegion.
	 */
	int getWidth();

	int getHeight();

	/**
	 * Samples per pixel; one row of the region fills region width times this many ints.
	 */
	int getNumComponents();

	int getBitsPerComponent();

	/**
	 * Limits the rows and columns delivered (clipped to the image); set before the first row.
	 */
	void setRegion(Rectangle region);

	Rectangle getRegion();

	/**
	 * Reads up to numRows next rows of the region into buffer from offset, one after another.
	 *
	 * @return the rows read, fewer than asked at the end of the region
	 */
	int readRows(int[] buffer, int offset, int numRows) throws PDFException;
}
