package com.solvalio.pdf.resources;

import com.solvalio.pdf.PDFException;

import java.awt.image.BufferedImage;

/**
 * An image of the document, as the resource manager lists it.
 */
public interface IImageResource
{
	public BufferedImage getImage() throws PDFException;

	/**
	 * Pixel dimensions of the image itself; the size on the page comes from each IImageInstance
	 * placement.
	 */
	public int getWidth() throws PDFException;

	public int getHeight() throws PDFException;

	public String getCompression() throws PDFException;

	public String getColorSpace() throws PDFException;

	public int getNumComponents() throws PDFException;

	public int getBitsPerComponent() throws PDFException;
}
