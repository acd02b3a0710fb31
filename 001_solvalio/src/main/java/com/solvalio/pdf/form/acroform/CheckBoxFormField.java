package com.solvalio.pdf.form.acroform;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.comments.FormAnnotation;
import com.solvalio.pdf.form.CheckBoxField;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReal;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.PdfWriter;
import com.solvalio.pdf.util.PermissionChecks;
import com.solvalio.pdfViewer.page.Destinations;
import com.solvalio.pdfViewer.page.ViewerGraphicsContext;
import com.solvalio.xml.XmlElement;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Implements a checkbox form field
 */
public class CheckBoxFormField extends ButtonFormField implements CheckBoxField {
	/**
	 * Field value
	 */
	private String value;
	
	public final static String CHECKBOX_TYPE = "CheckBox"; //$NON-NLS-1$

	/**
	 * Class constructor. Instantiates CheckboxFormField object
	 * 
	 * @throws PDFException 
	 */
	protected CheckBoxFormField(AcroFormImpl acroForm, FormFieldBase parent, PdfDictionary fieldDictionary, 
			PdfResources resources, int wgtpgidx, int widgetIndex, Destinations viewerContext) throws PDFException {
		super(acroForm, parent, fieldDictionary, resources, wgtpgidx, widgetIndex, viewerContext);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getValue() {
		return value;
	}
	
	/**
	 * Appends this field's name and value to the stringbuffer of this forms data
	 * 
	 * @param buf
	 *            String buffer of form data
	 * @param includeEmptyFields
	 *            true to include the field when it has no value, false otherwise
	 * @throws UnsupportedEncodingException
	 */
	@Override
	protected void appendValue(StringBuffer buf, boolean includeEmptyFields) throws UnsupportedEncodingException {
		// hasValue() is true for an empty value, so empty fields are skipped unless
		// includeEmptyFields is set, and are then written as an empty string.
		if (!includeEmptyFields && hasValue())
			return;

		String val = hasValue() ? "" : getValue(); //$NON-NLS-1$
		// Writes one name=value pair, both URL-encoded as UTF-8; no separator is added here.
		buf.append(URLEncoder.encode(getFullFieldName(), "UTF-8") + "=" + URLEncoder.encode(val, "UTF-8")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Override
	public boolean hasValue() {
		return ObjectUtils.isEmpty((Object) value);
	}
	
	@Override
	protected String getTypeName() {
		// The type name is the current value, not CHECKBOX_TYPE.
		return getValue();
	}
	
	@Override
	protected void populateElement(XmlElement parentElement) {
		XmlElement ve = new XmlElement("value"); //$NON-NLS-1$
		ve.setText(getValue());
		parentElement.addChild(ve);
	}
	
	@Override
	protected void applyXml(XmlElement fieldElement, boolean includeEmptyFields) {
		XmlElement ve = new XmlElement(getSafeName());
		ve.setText(getValue());
		fieldElement.addChild(ve);
	}
	
	@Override
	protected void loadXml(XmlElement element) throws PDFException {
		// A missing value element leaves the field unchanged; a present one goes through setValue
		// and so runs calculation.
		XmlElement value = element.getChild("value"); //$NON-NLS-1$
		if (value != null)
			setValue(ObjectUtils.asString((Object) value.getText()));
	}
	
	@Override
	protected void writeContent(PdfWriter content) throws IOException {
		// The value is written as a PDF name, e.g. /V /Off; a null value writes no /V entry.
		if (getValue() != null) {
			content.writeString("/V "); //$NON-NLS-1$
			PdfName.writeName(content, getValue());
			content.writeString("\n"); //$NON-NLS-1$
		}
	}
	
	@Override
	protected void initFromDictionary(FormFieldBase parent, PdfDictionary widget) throws PDFException {
		//Initialize field value
		PdfObject valueObj = widget.get("V"); //$NON-NLS-1$
		// A field without /V starts as "Off".
		if (valueObj != null)
			value = valueObj.asString();
		else 
			value = "Off"; //$NON-NLS-1$

		PdfObject defvalObj = widget.get("DV"); //$NON-NLS-1$
		if (defvalObj != null)
			defaultValue = defvalObj.asString();
	}
	
	@Override
	public void reset() throws PDFException {
		super.reset();
		
		// Resets to /DV when present, otherwise to "Off", without running calculation.
		if (getDefaultValue() != null)
			applyValue(defaultValue, false);
		else
			applyValue("Off", false); //$NON-NLS-1$
	}
	
	/**
	 * Sets the value of this form element
	 * @param val new value of this form element 
	 * @throws PDFException 
	 */
	@Override
	public void setValue(String val) throws PDFException {
		applyValue(val, true);
	}
	
	/**
	 * Set the field value and make associated widget's appearance state match
	 * @param val new value for the field
	 * @param fireEvent if true, calculation is run with this value change
	 * @throws PDFException 
	 */
	public void applyValue(String val, boolean fireEvent) throws PDFException {
		// Setting the same value does nothing: no permission check, no listeners and no widget
		// refresh.
		if (ObjectUtils.isSameString(val, value))
			return;
		
		PermissionChecks.requireFillFormFields(getForm().getDocument());

		// Must run before setScriptText, which picks its text from the new value.
		storeValue(val, fireEvent);
		
		//Set field script exec text based on value
		setScriptText(scriptElement, scriptName);

		//Refresh associated widgets
		refreshWidgets();
	}

	/**
	 * Keeps /V in step with value (null removes it), runs calculation only when fireEvent is set,
	 * then always notifies listeners.
	 */
	private void storeValue(String val, boolean fireEvent) throws PDFException {
		//Set value
		String oldVal = value;
		value = val;
		if (fieldDictionary != null)
			if (value != null)
				fieldDictionary.put("V", new PdfName(val)); //$NON-NLS-1$
			else
				fieldDictionary.remove("V"); //$NON-NLS-1$

		//Execute value change events
		if (fireEvent)
			((ViewerGraphicsContext)getForm().getDocument()).calculateNow(this);
		
		//Notify listeners that this field's value has changed
		fireValueChanged(oldVal, value);
	}
	
	@Override
	protected void setScriptText(XmlElement selectedScriptOption, String staticScriptOption) {
		// Without a field element or a target script element there is nothing to update.
		if (fieldElement == null || selectedScriptOption == null)
			return;

		selectedScriptOption.setText(null);
		
		String checkedStr = null;
		String uncheckedStr = null;
		String defaultStr = null;

		//Item texts in order: checked, unchecked, default
		XmlElement itemsElm = fieldElement.getChild("items"); //$NON-NLS-1$
		if (itemsElm != null) {
			// An items element must hold at least one child; the second and third are optional.
			checkedStr = itemsElm.getChildren().get(0).getText();
			if (itemsElm.childCount() > 1)
				uncheckedStr = itemsElm.getChildren().get(1).getText();
			if (itemsElm.childCount() > 2)
				defaultStr = itemsElm.getChildren().get(2).getText();
		}
		
		// null selects the default text, "Off" in any case the unchecked text, and every other
		// value the checked text.
		if (value == null) {
			if (staticScriptOption != null)
				selectedScriptOption.setOptionText(staticScriptOption, defaultStr);
			else
				selectedScriptOption.setText(defaultStr);
		} else if ("Off".equalsIgnoreCase(value)) { //$NON-NLS-1$
			if (staticScriptOption != null)
				selectedScriptOption.setOptionText(staticScriptOption, uncheckedStr);
			else
				selectedScriptOption.setText(uncheckedStr);
		} else {
			if (staticScriptOption != null)
				selectedScriptOption.setOptionText(staticScriptOption, checkedStr);
			else
				selectedScriptOption.setText(checkedStr);
		}

		// With global binding the whole form re-applies its values after this change.
		if (isGlobalBinding())
			form.reapplyValues();
	}
	
	/**
	 * @inheritDoc
	 */
	@Override
	public void applyScriptElements(XmlElement fieldElement, XmlElement dataElement) throws PDFException {
		if (fieldElement != null)
			setFromExportValue(fieldElement.getText());
	}
	
	/**
	 * @inheritDoc
	 */
	@Override
	public void runScript(XmlElement fieldElement, XmlElement dataElement, String script) throws PDFException {
		if (fieldElement == null || script == null)
			return;
		
		setFromExportValue(fieldElement.getAttribute(script).toString());
	}
	
	private void setFromExportValue(String val) throws PDFException {
		setExportState(val, true);
	}
	
	/**
	 * Unlike applyValue, this stores and notifies even when the value is unchanged.
	 */
	private void setExportState(String val, boolean fireEvent) throws PDFException {
		if (fieldElement == null)
			return;

		// Only a value matching the first item text, ignoring case, checks the box; anything else,
		// including null or no items element, stores "Off".
		String exportedValue = "Off"; //$NON-NLS-1$
		if (val != null) {
			XmlElement itemsElm = fieldElement.getChild("items"); //$NON-NLS-1$
			if (itemsElm != null) {
				String defaultExpval = itemsElm.getChildren().get(0).getText();
				if (val.equalsIgnoreCase(defaultExpval))
					exportedValue = val;
			}
		}

		//Store field value
		storeValue(exportedValue, fireEvent);
		
		//Refresh associated widgets
		refreshWidgets();
	}
	
	@Override
	protected void applyEmptyAction() throws PDFException {
		if (fieldElement == null)
			return;
		
		// Only an empty field takes its value from the first child of the Value element.
		if (ObjectUtils.isEmpty((Object) getValue())) {
			XmlElement valueElm = fieldElement.getChild("Value"); //$NON-NLS-1$

			if (valueElm != null && valueElm.childCount() > 0)
				setFromExportValue(valueElm.getChildren().get(0).getText());
		}
	}
	
	@Override
	public String getFieldTypeDesc() {
		return CHECKBOX_TYPE;
	}
	
	@Override
	public boolean isEmpty() {
		// A check box never reports itself empty.
		return false;
	}

	@Override
	protected void setValue(Object value) throws PDFException {
		applyValue(ObjectUtils.asString(value), false);
	}

	@Override
	public void attachWidget(FormAnnotation widget) throws PDFException {
		super.attachWidget(widget);
		
		// A known value is pushed to the new widget; otherwise the field adopts the widget's
		// appearance state unless it is "Off". This path sets value directly, so no listeners or
		// calculation run.
		if (getValue() != null)
			widget.fieldValueChanged();
		else if (!ObjectUtils.isSameObject((Object) "Off", (Object) widget.getAppearanceState())){ //$NON-NLS-1$
			//Store field value
			value = widget.getAppearanceState();
			if (fieldDictionary != null)
				if (value != null)
					fieldDictionary.put("V", new PdfName(value)); //$NON-NLS-1$
				else
					fieldDictionary.remove("V"); //$NON-NLS-1$

			setScriptText(scriptElement, scriptName);
		}
	} 
	
	public static CheckBoxFormField createCheckBox(AcroFormImpl acroForm, FormFieldBase parent, PdfDictionary checkDict, String name, Rectangle2D r, 
			double lineSize, int cnt) throws PDFException {
		
		//Create Widget dictionary
		if (checkDict == null) { 
			// Built only when no dictionary is given: black border, white background, and /AS /Off
			// so the box starts unchecked.
			checkDict = new PdfDictionary();
			
			PdfDictionary mkDict = new PdfDictionary();
			PdfArray barr = new PdfArray();
			barr.add(new PdfReal(0.0));
			mkDict.put("BC", barr); //$NON-NLS-1$
			PdfArray barr2 = new PdfArray();
			barr2.add(new PdfReal(1.0));
			mkDict.put("BG", barr2); //$NON-NLS-1$
			
			//All check boxes use ZapfDingbats font
			initWidgetDict(checkDict, name, "Btn", r, lineSize, mkDict, cnt, "/ZapfDingbats 0 Tf 0 g"); //$NON-NLS-1$ //$NON-NLS-2$

			checkDict.put("AS", new PdfName("Off")); //$NON-NLS-1$ //$NON-NLS-2$
		}

		return new CheckBoxFormField(acroForm, parent, checkDict, acroForm.getResources(), 0, 0, acroForm.getViewer());
	}

	@Override
	public XmlElement toXml() throws PDFException {
		// Adds the current value as a value child after the base element content.
		XmlElement xe = super.toXml();
		
		XmlElement ve = new XmlElement("value"); //$NON-NLS-1$
	
		ve.setText(getValue());
		xe.addChild(ve);
		
		return xe;

	}
		
}
