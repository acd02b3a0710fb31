package com.solvalio.pdf.annotations.handles;

/**
 * A component that edits the value of a form field; the value goes to the field on commitEdit.
 */
public interface FieldEditor {
	/** Writes the value being edited into the form field. */
	void commitEdit();
}
