/*
 * Abstract base for button fields: it adds no state of its own, forwards every constructor
 * argument unchanged to FormFieldBase, and reports its field type as the constant string "Btn".
 */
package com.solvalio.pdf.form.acroform;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfViewer.page.Destinations;

/**
 * This class implements a general button form field.
 */
public abstract class ButtonFormField extends FormFieldBase {
	public final static String BUTTON_TYPE = "Btn"; //$NON-NLS-1$
	
	/**
	 * One-character style codes held as plain strings; nothing in this class reads them.
	 */
	public final static String CHECK_STYLE = "4"; //$NON-NLS-1$
	public final static String CIRCLE_STYLE = "l"; //$NON-NLS-1$
	public final static String DIAMOND_STYLE = "u"; //$NON-NLS-1$
	public final static String SQUARE_STYLE = "n"; //$NON-NLS-1$
	public final static String STAR_STYLE = "H"; //$NON-NLS-1$
	public final static String CROSS_STYLE = "8"; //$NON-NLS-1$
	public final static String FLOWER_STYLE = "5"; //$NON-NLS-1$
	
	/**
	 * Class constructor. Instantiates ButtonFormField object
	 * 
	 * @throws PDFException 
	 */
	protected ButtonFormField(AcroFormImpl acroForm, FormFieldBase parent, PdfDictionary fieldDictionary, 
			PdfResources resources, int wgtpgidx, int widgetIndex, Destinations viewerContext) throws PDFException {
		// Any PDFException thrown by the superclass constructor propagates to the caller
		// unchanged.
		super(acroForm, parent, fieldDictionary, resources, wgtpgidx, widgetIndex, viewerContext);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getFieldType() {
		// Check boxes keep this value and set themselves apart through getFieldTypeDesc instead.
		return BUTTON_TYPE;
	}
}
