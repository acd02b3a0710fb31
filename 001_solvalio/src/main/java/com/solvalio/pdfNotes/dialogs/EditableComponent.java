package com.solvalio.pdfNotes.dialogs;

/**
 * An annotation component that behaves differently while it is placed by a tool in creating mode
 * (for example a text box that opens its editor at once).
 */
public interface EditableComponent {

	/** Tells the component whether it was placed in creating mode. */
	public void setCreating(boolean creating);
}
