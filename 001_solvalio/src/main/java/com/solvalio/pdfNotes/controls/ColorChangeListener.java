package com.solvalio.pdfNotes.controls;

/**
 * Told when the user picks a colour with a {@link ColorButton}.
 */
public interface ColorChangeListener {

	/**
	 * Called after the button's colour is set; getColor gives the pick, null for no colour.
	 */
	void colorChanged(ColorButton button);
}
