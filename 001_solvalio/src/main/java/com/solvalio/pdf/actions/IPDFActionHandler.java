package com.solvalio.pdf.actions;

/**
 * Carries out actions (go to a page, open a URL, reset a form, ...); the viewer is one.
 */
public interface IPDFActionHandler {

	/**
	 * Called with any Action subclass, for example a URLAction or a ResetForm.
	 */
	void handleAction(Action action);
}
