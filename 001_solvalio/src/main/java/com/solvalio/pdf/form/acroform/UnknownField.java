package com.solvalio.pdf.form.acroform;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfViewer.page.Destinations;

/**
 * A field of a type (/FT) this library does not know; its value is kept and set as a text string.
 */
public class UnknownField extends TextFormField {

	/**
	 * The /FT value as read, or null when the dictionary has none; getFieldType returns it
	 * unchanged.
	 */
	private final String type;

	protected UnknownField(AcroFormImpl acroForm, FormFieldBase parent, PdfDictionary fieldDictionary, PdfResources resources,
			int wgtpgidx, int widgetIndex, Destinations viewerContext) throws PDFException {
		super(acroForm, parent, fieldDictionary, resources, wgtpgidx, widgetIndex, viewerContext);
		PdfObject ft = fieldDictionary.get("FT"); //$NON-NLS-1$
		type = ft == null ? null : ft.asString();
	}

	@Override
	public String getFieldType() {
		return type;
	}

	@Override
	public String getFieldTypeDesc() {
		// A fixed label, whatever /FT holds.
		return "Unknown"; //$NON-NLS-1$
	}
}
