package com.solvalio.pdf;

import com.solvalio.pdf.dom.IPDFDocument;

/**
 * Gives the same answer for every document.
 */
public class JavaScriptEnabler implements IJavaScriptEnabler {

	/**
	 * Fixed at construction, so the document passed in is never looked at.
	 */
	private final boolean enable;

	public JavaScriptEnabler(boolean enable) {
		this.enable = enable;
	}

	@Override
	public boolean shouldEnableJS(IPDFDocument doc) {
		return enable;
	}
}
