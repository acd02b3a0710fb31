package com.solvalio.pdf.resources.cache;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.resources.IResourceManager;
import com.solvalio.pdf.util.ObjectCache;
import com.solvalio.pdfViewer.colorspace.ColorSpaces;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;

/**
 * The colour spaces of a document, each array or indirect object built once. A name is looked up
 * in the resources at hand every time, since the same name means different spaces in different
 * resources.
 */
public class ColorSpaceCache
{
	private final ObjectCache spaces = new ObjectCache();

	/**
	 * @param resourceManager the document's resource manager
	 */
	public ColorSpaceCache(IResourceManager resourceManager)
	{
	}

	public PdfColorSpace getColorSpace(PdfObject colorSpace, PdfResources resources) throws PDFException
	{
		if (colorSpace instanceof PdfName) {
			// a device family (or its Default space) unless the resources hold a space of that name
			PdfObject named = resources == null ? null : resources.getColorSpace(((PdfName) colorSpace).getName());
			if (named == null)
				return ColorSpaces.create(colorSpace, resources);
			colorSpace = named;
			// The cache is keyed by the object alone, so the space is built without the resources
			// that happened to name it.
			resources = null;
		}
		PdfColorSpace space = (PdfColorSpace) spaces.get(colorSpace);
		if (space == null) {
			space = ColorSpaces.create(colorSpace, resources);
			spaces.put(colorSpace, space);
		}
		return space;
	}
}
