package com.solvalio.pdf.content.operators.state;

import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;

/**
 * A colour space of the element state together with the resource (name or array) it came from.
 */
public class ColorSpaceState
{
	public final PdfColorSpace colorSpace;
	public final PdfObject resource;
	/** The same resource, under the name the colour-space checks use. */
	public final PdfObject colorSpaceObject;

	public ColorSpaceState(PdfColorSpace colorSpace, PdfObject resource)
	{
		this.colorSpace = colorSpace;
		this.resource = resource;
		this.colorSpaceObject = resource;
	}
}
