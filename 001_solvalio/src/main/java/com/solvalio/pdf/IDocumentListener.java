package com.solvalio.pdf;

/**
 * Receives the changes made to a document.
 */
public interface IDocumentListener {

	/**
	 * Called for each change made to the document being listened to.
	 */
	void documentChanged(DocumentEvent e);
}
