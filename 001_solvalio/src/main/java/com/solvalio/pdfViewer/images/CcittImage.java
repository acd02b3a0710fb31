package com.solvalio.pdfViewer.images;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.filters.ImageFilter;
import com.solvalio.pdf.filters.ImageSource;
import com.solvalio.pdf.filters.SampleSource;
import com.solvalio.pdf.image.PdfImage;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.resources.IResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;

/**
 * A CCITTFaxDecode image: 1-bit gray samples from the fax decoder.
 */
public class CcittImage extends ImageFilter
{
	public CcittImage(PdfStream stream, IResourceManager resourceManager, PdfResources resources) throws PDFException
	{
		super(stream, resourceManager, resources);
	}

	@Override
	public ImageSource createSource() throws PDFException
	{
		// One component of one bit per sample, whatever the stream's BitsPerComponent says;
		// applyDecode applies the Decode array on top.
		return applyDecode(new SampleSource(PdfImage.sampleData(stream, getWidth(), getHeight()), getWidth(), getHeight(), 1, 1));
	}
}
