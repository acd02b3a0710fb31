package com.solvalio.pdf.annotations.impl;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.WidgetPushButton;
import com.solvalio.pdf.annotations.comments.FormAnnotation;
import com.solvalio.pdf.form.acroform.FormFieldBase;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;

/**
 * The widget of a push button field.
 */
public class PushWidget extends FormAnnotation implements WidgetPushButton {

	public PushWidget(double pageHeight, FormFieldBase field, DocumentResourceManager resourceManager) {
		super(pageHeight, field, resourceManager);
	}

	/** The normal caption (/MK /CA), or null when the button has none. */
	public String getCaption() {
		try {
			PdfObject mk = dictionary.get("MK");
			PdfObject ca = mk instanceof PdfDictionary ? ((PdfDictionary) mk).get("CA") : null;
			return ca instanceof PdfString ? ((PdfString) ca).getText() : null;
		} catch (PDFException e) {
			return null;
		}
	}

	/**
	 * True when the button stands in for a signature: it shows an image (a normal icon, /MK /I) and
	 * no caption (/MK /CA).
	 */
	public boolean isSignatureButton() {
		try {
			PdfObject mk = dictionary.get("MK");
			return mk instanceof PdfDictionary && ((PdfDictionary) mk).get("I") instanceof PdfStream
					&& getCaption() == null;
		} catch (PDFException e) {
			return false;
		}
	}
}
