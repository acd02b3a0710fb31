package com.solvalio.pdf.image;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.resources.cache.PdfResources;

/**
 * An image mask (ImageMask true): 1-bit samples that paint the fill colour where they are 0.
 */
public class StencilImage extends PdfImage
{
	/**
	 * Adds nothing to PdfImage. The type alone marks the stream as a stencil.
	 */
	public StencilImage(PdfStream stream, PdfResources resources) throws PDFException
	{
		super(stream, resources);
	}
}
