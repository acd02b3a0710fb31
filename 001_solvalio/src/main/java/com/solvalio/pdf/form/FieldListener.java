package com.solvalio.pdf.form;

/**
 * Told when a form field gains or loses the focus and when its value changes.
 */
public interface FieldListener {

	void focusGained(FormField field);

	void focusLost(FormField field);

	/**
	 * Gives both the value before the change and the value after it.
	 */
	void valueChanged(FormField field, Object oldValue, Object newValue);
}
