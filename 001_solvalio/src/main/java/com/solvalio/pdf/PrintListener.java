package com.solvalio.pdf;

import com.solvalio.pdf.dom.IPDFDocument;

/**
 * Told about each page just before it is printed.
 */
public interface PrintListener {

	/**
	 * Called before each page is printed, with that page's index.
	 */
	void pagePrinting(IPDFDocument document, int pageIndex);
}
