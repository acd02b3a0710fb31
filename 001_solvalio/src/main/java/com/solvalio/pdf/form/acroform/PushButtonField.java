package com.solvalio.pdf.form.acroform;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdf.util.PdfWriter;
import com.solvalio.pdfViewer.page.Destinations;
import com.solvalio.xml.XmlElement;

import java.awt.geom.Rectangle2D;

/**
 * A push button field: it runs its actions when clicked and holds no value, so it is neither exported nor
 * imported and a value set on it is ignored.
 */
public class PushButtonField extends ButtonFormField {

	/**
	 * This is only the description getFieldTypeDesc returns; the /FT written for a new button is
	 * the button type it shares with radio buttons.
	 */
	public final static String PUSHBUTTON_TYPE = "PushButton"; //$NON-NLS-1$

	protected PushButtonField(AcroFormImpl acroForm, FormFieldBase parent, PdfDictionary fieldDictionary, PdfResources resources,
			int wgtpgidx, int widgetIndex, Destinations viewerContext) throws PDFException {
		super(acroForm, parent, fieldDictionary, resources, wgtpgidx, widgetIndex, viewerContext);
	}

	/** A new push button with one widget over the rectangle (page space, y down from the page top), gray with a black border. */
	public static PushButtonField createPushButton(AcroFormImpl acroForm, FormFieldBase parent, PdfDictionary buttonDict, String name,
			Rectangle2D r, double pageTop, int rotation) throws PDFException {
		// A given dictionary is used as it stands; only a new one gets the default look and flags.
		if (buttonDict == null) {
			buttonDict = new PdfDictionary();
			PdfDictionary mkDict = new PdfDictionary();
			// The /MK colours are one-entry gray arrays: a black border (0) over a light gray
			// background (0.75).
			mkDict.put("BC", TextFormField.gray(0)); //$NON-NLS-1$
			mkDict.put("BG", TextFormField.gray(0.75)); //$NON-NLS-1$
			// Font size 0 in the default appearance lets the text size follow the widget.
			initWidgetDict(buttonDict, name, BUTTON_TYPE, r, pageTop, mkDict, rotation, "/Helvetica 0 Tf 0 g"); //$NON-NLS-1$
			// 65536 is 1 << 16, the push button flag; a button field without it or the radio flag
			// reads as a check box.
			buttonDict.put("Ff", new PdfNumber(65536)); //$NON-NLS-1$
		}
		return new PushButtonField(acroForm, parent, buttonDict, acroForm.getResources(), 0, 0, acroForm.getViewer());
	}

	@Override
	public String getFieldTypeDesc() {
		return PUSHBUTTON_TYPE;
	}

	@Override
	protected String getTypeName() {
		// Always null, as getValue is.
		return getValue(); // the value exported for the field
	}

	@Override
	public String getValue() {
		return null;
	}

	@Override
	public void setValue(String value) {
		// A push button has no value (ISO 32000-1, 12.7.4.2.2)
	}

	@Override
	protected void setValue(Object value) {
		// A push button has no value
	}

	@Override
	public boolean isEmpty() {
		return true;
	}

	/** Always true: there is no value, so the button is never exported. */
	@Override
	protected boolean hasValue() {
		return true;
	}

	@Override
	protected boolean shouldExport(boolean includeEmpty) {
		// Never exported, whether or not empty fields are included.
		return false;
	}

	/**
	 * A push button carries no value, so these value, XML, script and content hooks have nothing
	 * to read or write.
	 */
	@Override
	protected void appendValue(StringBuffer buf, boolean includeEmptyFields) {
	}

	@Override
	protected void populateElement(XmlElement parentElement) {
	}

	@Override
	protected void applyXml(XmlElement fieldElement, boolean includeEmptyFields) {
	}

	@Override
	protected void loadXml(XmlElement element) {
	}

	@Override
	protected void writeContent(PdfWriter content) {
	}

	@Override
	protected void initFromDictionary(FormFieldBase parent, PdfDictionary widget) {
	}

	@Override
	protected void setScriptText(XmlElement node, String value) {
	}

	@Override
	protected void applyScriptElements(XmlElement node, XmlElement fieldElement) {
	}

	@Override
	protected void runScript(XmlElement fieldNode, XmlElement node, String scriptName) {
	}

	@Override
	protected void applyEmptyAction() {
	}
}
