package com.solvalio.pdf;

import com.solvalio.pdf.dom.IPDFDocument;

/**
 * Decides whether the scripts of a document may run; asked once, when the document first wants to run one.
 */
public interface IJavaScriptEnabler {

	/**
	 * Return false to keep every script of this document from running.
	 */
	boolean shouldEnableJS(IPDFDocument doc);
}
