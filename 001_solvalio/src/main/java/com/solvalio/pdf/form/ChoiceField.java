package com.solvalio.pdf.form;

import java.util.Vector;

import com.solvalio.pdf.PDFException;

/**
 * A choice field (combo box or list box): options with export and display values, and the selected values.
 */
public interface ChoiceField extends FormField {

	boolean isCombo();

	boolean isEditable();

	boolean isMultiSelect();

	boolean isSpellCheck();

	Vector<String> getDisplayOptions();

	Vector<String> getExportOptions();

	/**
	 * Export values come first and display values second.
	 */
	void setOptions(Vector<String> exportOptions, Vector<String> displayOptions);

	/** The selected export values. */
	Vector<String> getValues();

	/**
	 * Takes export values, as getValues returns them.
	 */
	void setValues(Vector<String> values) throws PDFException;

	String getDisplayValue(String value);

	String getExportValue(String value);
}
