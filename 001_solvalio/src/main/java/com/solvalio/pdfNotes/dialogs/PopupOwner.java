package com.solvalio.pdfNotes.dialogs;

/**
 * A page component that opens the popup note of its annotation, at a point of the component.
 */
public interface PopupOwner {

	/** Opens the popup note at (x, y) of the component. */
	public void showPopup(int x, int y);
}
