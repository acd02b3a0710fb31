package com.solvalio.pdfViewer.page;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.PdfGraphicsFactory;
import com.solvalio.pdfProcess.redaction.FormXObjectFlattener;
import com.solvalio.pdfProcess.redaction.PaintObject;
import com.solvalio.pdf.resources.IResourceManager;
import com.solvalio.pdfViewer.resources.XObjectDelegator;

import java.util.List;
import java.util.Vector;

/** A form XObject made to be placed on a page, and the objects it paints there. */
public class ContentStream extends XObjectDelegator {

	public ContentStream(PdfStream stream, PdfResources parentResources, IResourceManager resourceManager) {
		super(stream, parentResources, resourceManager);
	}

	/**
	 * The same stream that getStream returns.
	 */
	public PdfStream getObject() {
		return getStream();
	}

	/** The objects this form paints where it is placed in the page's content (none where it is not). */
	public List<PaintObject> getElements(PDFPage page) throws PDFException {
		// A new list on each call; it is empty when the form is not placed on the page.
		List<PaintObject> elements = new Vector<PaintObject>();
		for (PaintObject object : PdfGraphicsFactory.getPaintObjects(page)) {
			// Matched by identity: only placements whose context is this very ContentStream count,
			// not another instance over the same stream.
			if (object instanceof FormXObjectFlattener && ((FormXObjectFlattener) object).getFormContext() == this) {
				elements.addAll(((FormXObjectFlattener) object).getFlattenedChildren());
			}
		}
		return elements;
	}
}
