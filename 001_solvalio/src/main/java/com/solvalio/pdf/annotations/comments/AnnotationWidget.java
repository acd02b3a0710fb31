package com.solvalio.pdf.annotations.comments;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.WidgetSignature;
import com.solvalio.pdf.form.acroform.FormFieldBase;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;

/**
 * The widget of a signature field.
 */
public class AnnotationWidget extends FormAnnotation implements WidgetSignature {

	public AnnotationWidget(double pageHeight, FormFieldBase field, DocumentResourceManager resourceManager) {
		super(pageHeight, field, resourceManager);
	}

	/** True when the field holds a signature (a /V signature dictionary). */
	public boolean isSigned() {
		try {
			// find also reaches a /V the widget inherits from its field. A /V that is not a
			// dictionary counts as unsigned.
			return dictionary.find("V") instanceof PdfDictionary;
		} catch (PDFException e) {
			return false;
		}
	}
}
