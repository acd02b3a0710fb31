package com.solvalio.pdf.annotations.comments;

import com.solvalio.pdf.form.acroform.FormFieldBase;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;

/**
 * A widget that shows its field's value as text (text and choice fields).
 */
public class FormFieldAnnotation extends FormAnnotation {

	/**
	 * Passes everything to FormAnnotation; this class adds no state or behaviour of its own.
	 */
	public FormFieldAnnotation(double pageHeight, FormFieldBase field, DocumentResourceManager resourceManager) {
		super(pageHeight, field, resourceManager);
	}
}
