package com.solvalio.pdf.resources.cache;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.resources.IResourceManager;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;

/**
 * The colour spaces that images and content name by a resource entry (a name, an array or a
 * reference), each built once per document.
 */
public class ImageResources extends ColorSpaceCache
{
	public ImageResources(IResourceManager resourceManager)
	{
		super(resourceManager);
	}

	/**
	 * The same as getColorSpace, under the name the image code calls. The resources passed go
	 * along to it.
	 */
	public PdfColorSpace load(PdfObject colorSpace, PdfResources resources) throws PDFException
	{
		return getColorSpace(colorSpace, resources);
	}
}
