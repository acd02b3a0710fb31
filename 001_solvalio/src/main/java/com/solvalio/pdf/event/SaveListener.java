package com.solvalio.pdf.event;

/**
 * Told when a document has been saved.
 */
public interface SaveListener {

	/**
	 * Also called with false, when saving failed.
	 */
	void documentSaved(boolean successful);
}
