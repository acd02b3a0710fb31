package com.solvalio.pdfViewer.group;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfViewer.colorspace.ColorSpaces;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;

/**
 * A page's transparency group dictionary.
 */
public class PageGroup {
	private final PdfColorSpace colorSpace;

	public PageGroup(PdfDictionary group, PdfResources resources) throws PDFException {
		// The CS entry is resolved against the given resources once, when the group is built.
		this.colorSpace = ColorSpaces.create(group.get("CS"), resources);
	}

	/**
	 * The blending colour space (CS).
	 */
	public PdfColorSpace getColorSpace() {
		return colorSpace;
	}
}
