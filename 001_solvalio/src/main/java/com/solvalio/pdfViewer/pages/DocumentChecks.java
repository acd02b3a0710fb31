package com.solvalio.pdfViewer.pages;

/**
 * Licence questions asked about a document before its output is marked as demo output. A document
 * is exempt only under an accepted licence key, and no key is accepted: the answer is always no.
 */
public class DocumentChecks {

	/** Whether the document's output goes unmarked by the demo watermark. */
	public static boolean isExempt(Object document) {
		// The argument is never read.
		return false;
	}

	/**
	 * Allowed means exempt, so both give the same answer.
	 */
	public static boolean isAllowed(Object document) {
		return isExempt(document);
	}
}
