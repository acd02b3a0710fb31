package com.solvalio.pdfProcess.support;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdfProcess.PDFPage;

/**
 * A change applied to every page of a document before it is saved.
 */
public interface PageTransform {

	/**
	 * Changes the page in place; throws PDFException when it cannot.
	 */
	void apply(PDFPage page) throws PDFException;
}
