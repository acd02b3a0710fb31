package com.solvalio.pdfProcess;

import com.solvalio.pdf.PDFException;

/**
 * The document a stamp is edited in: its pages are made for it and added as they are.
 */
public class PDFStampDocument extends PDFDocument {

	public PDFStampDocument() throws PDFException {
		super();
	}

	/** Appends a page made for this document, without copying it. */
	public void appendPageNoCopy(PDFPage page) throws PDFException {
		// Index -1 appends at the end.
		appendOrInsertPage(page, -1);
	}
}
