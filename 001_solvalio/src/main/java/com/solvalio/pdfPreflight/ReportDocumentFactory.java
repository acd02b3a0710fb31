package com.solvalio.pdfPreflight;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdfProcess.PDFDocument;

/**
 * Makes the empty document a stand-alone preflight report is drawn into.
 */
public class ReportDocumentFactory {
	/**
	 * Each call returns a new, empty document.
	 */
	public static PDFDocument createDocument() throws PDFException {
		return new PDFDocument();
	}
}
