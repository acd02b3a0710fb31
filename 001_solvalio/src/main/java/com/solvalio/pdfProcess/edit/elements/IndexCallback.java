package com.solvalio.pdfProcess.edit.elements;

/**
 * Told the index of each page whose content a redaction changed.
 */
public interface IndexCallback {
	/**
	 * The index is -1 for elements that were parsed without a page.
	 */
	public void onIndexChanged(int index);
}
