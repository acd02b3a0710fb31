package com.solvalio.pdfProcess.support;

import com.solvalio.pdf.objects.PdfReference;

/**
 * An image XObject placed on a page: its resource name, size in pixels and reference.
 */
public class ImageInfo {

	/**
	 * The name the image is drawn with by Do in the page's resources.
	 */
	public String name;
	public int width;
	public int height;
	public PdfReference reference;
}
