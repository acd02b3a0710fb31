package com.solvalio.pdfViewer.pages;

import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.resources.IResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfViewer.resources.XObjectDelegator;

/**
 * A form XObject of a document's resources, drawn through the document's resource manager.
 */
public class FormResource extends XObjectDelegator {

	/**
	 * Adds nothing of its own; the stream, parent resources and manager go to XObjectDelegator
	 * unchanged.
	 */
	public FormResource(PdfStream stream, PdfResources parentResources, IResourceManager resourceManager) {
		super(stream, parentResources, resourceManager);
	}
}
