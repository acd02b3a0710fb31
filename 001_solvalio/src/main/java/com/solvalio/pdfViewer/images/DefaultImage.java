package com.solvalio.pdfViewer.images;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.filters.ImageFilter;
import com.solvalio.pdf.filters.ImageSource;
import com.solvalio.pdf.filters.SampleSource;
import com.solvalio.pdf.image.PdfImage;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.resources.IResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;

/**
 * An image whose data, once its filters (Flate, LZW, ...) are undone, is the packed samples.
 */
public class DefaultImage extends ImageFilter
{
	public DefaultImage(PdfStream stream, IResourceManager resourceManager, PdfResources resources) throws PDFException
	{
		super(stream, resourceManager, resources);
	}

	@Override
	public ImageSource createSource() throws PDFException
	{
		// Without a BitsPerComponent entry, 8 bits per component are used; the component count
		// comes from getNumComponents, and the Decode array is applied afterwards.
		PdfObject bpc = stream.get("BitsPerComponent");
		return applyDecode(new SampleSource(PdfImage.sampleData(stream, getWidth(), getHeight()), getWidth(), getHeight(),
				getNumComponents(), bpc == null ? 8 : bpc.intValue()));
	}
}
