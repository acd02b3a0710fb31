package com.solvalio.pdf.annotations;

import com.solvalio.pdf.form.FormField;

/**
 * The widget of a signature field.
 */
public interface WidgetSignature extends Widget {

	/** The signature field the widget belongs to. */
	FormField getField();
}
