package com.solvalio.pdfViewer.model;

import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.PdfGraphicsFactory;

/**
 * Finds the page dictionary of a page of an open document.
 */
public class PageLookup {

	/**
	 * Holds only static lookups, so no instances are made.
	 */
	private PageLookup() {
	}

	/** The page dictionary of the page, or null for a page that has none (not a document page). */
	public static PdfDictionary getPageDictionary(IPDFPage page) {
		// Pages of other IPDFPage kinds give null, and no lookup is made for them.
		return page instanceof PDFPage ? PdfGraphicsFactory.getPageDictionary((PDFPage) page) : null;
	}
}
