package com.solvalio.pdf.image;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.resources.cache.PdfResources;

/**
 * The soft mask (SMask) of an image: a DeviceGray image whose samples are the alpha of the image.
 */
public class SoftMaskImage extends PdfImage
{
	/**
	 * Adds nothing to PdfImage. The type alone marks the stream as a soft mask.
	 */
	public SoftMaskImage(PdfStream stream, PdfResources resources) throws PDFException
	{
		super(stream, resources);
	}
}
