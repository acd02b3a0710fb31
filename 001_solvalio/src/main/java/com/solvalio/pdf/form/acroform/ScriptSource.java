package com.solvalio.pdf.form.acroform;

import com.solvalio.pdf.form.FormField;

/**
 * Finds the script data (an XFA form's field and data elements) bound to a form field.
 */
public interface ScriptSource {

	/** The entry bound to the field itself, or null. */
	ScriptEntry findByField(FormField field);

	/** The entry bound to a field of the given (short or mapped) name, or null. */
	ScriptEntry findByName(String name);
}
