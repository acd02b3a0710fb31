package com.solvalio.pdf.resources;

import com.solvalio.pdf.PDFException;

/**
 * One placement of an image on a page, in page units with a top-left origin.
 */
public interface IImageInstance extends IImageResource
{
	/**
	 * Display size and position are in page units, so they need not match the image's pixel width
	 * and height.
	 */
	public float getDisplayWidth();

	public float getDisplayHeight();

	public float getDisplayX();

	public float getDisplayY();

	public int getPageIndex();

	public float getDPI_X() throws PDFException;

	public float getDPI_Y() throws PDFException;
}
