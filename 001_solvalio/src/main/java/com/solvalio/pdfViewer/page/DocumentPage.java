package com.solvalio.pdfViewer.page;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;

/**
 * A page of a document read for viewing.
 */
public class DocumentPage extends BasePage {

	/**
	 * Final and set by the caller, so a page keeps this index even if the document's page order
	 * changes.
	 */
	private final int pageIndex;

	public DocumentPage(ViewerGraphicsContext document, PageReferenceUtil inherited, PdfDictionary pageDictionary,
			int pageIndex) throws PDFException {
		super(document, pageDictionary, inherited);
		this.pageIndex = pageIndex;
	}

	@Override
	public int getPageIndex() {
		return pageIndex;
	}
}
