package com.solvalio.pdf.form.acroform;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.form.FormField;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdf.util.PdfWriter;
import com.solvalio.pdfViewer.page.Destinations;
import com.solvalio.xml.XmlElement;

/**
 * A field that only groups other fields (a non-terminal field without a type): its fully qualified name
 * prefixes its kids' names. A value set on it is kept in its /V, which kids without one inherit.
 */
public class FormFieldGroup extends FormFieldBase {

	protected FormFieldGroup(AcroFormImpl acroForm, FormFieldBase parent, PdfDictionary fieldDictionary, PdfResources resources,
			int wgtpgidx, int widgetIndex, Destinations viewerContext) throws PDFException {
		super(acroForm, parent, fieldDictionary, resources, wgtpgidx, widgetIndex, viewerContext);
	}

	/** A new, empty group with the given partial name. */
	public static FormFieldGroup create(AcroFormImpl form, FormFieldBase parent, String name) throws PDFException {
		PdfDictionary dict = new PdfDictionary();
		dict.put("T", new PdfString(name)); //$NON-NLS-1$
		dict.put("Kids", new PdfArray()); //$NON-NLS-1$
		// The group is built from the form's resources, with zero widget indices and no viewer
		// context.
		return new FormFieldGroup(form, parent, dict, form.getResources(), 0, 0, null);
	}

	/** The name the group's XFA field binds to (bind/@ref), else its partial name. */
	public String getBoundName() {
		// Without an XFA field element, or a bind with a ref, the partial name is used.
		XmlElement bind = fieldElement == null ? null : fieldElement.getChild("bind"); //$NON-NLS-1$
		String ref = bind == null ? null : bind.getAttribute("ref"); //$NON-NLS-1$
		return ref != null ? ref : getFieldName();
	}

	/** Groups have no type. */
	@Override
	public String getFieldType() {
		// A null type is what sets a group apart from a typed field.
		return null;
	}

	@Override
	public String getFieldTypeDesc() {
		return "Group"; //$NON-NLS-1$
	}

	@Override
	protected String getTypeName() {
		return "subform"; //$NON-NLS-1$
	}

	@Override
	public String getValue() {
		try {
			// A missing or unreadable /V gives null.
			PdfObject v = fieldDictionary == null ? null : fieldDictionary.get("V"); //$NON-NLS-1$
			return v == null ? null : v.asString();
		} catch (PDFException e) {
			return null;
		}
	}

	@Override
	public void setValue(String value) throws PDFException {
		// A group without a dictionary ignores the value.
		if (fieldDictionary != null)
			fieldDictionary.put("V", value == null ? null : new PdfString(value)); //$NON-NLS-1$
	}

	@Override
	protected void setValue(Object value) throws PDFException {
		// Values other than strings are stored as their toString text.
		setValue(value == null ? null : value.toString());
	}

	/** Empty when every kid is. */
	@Override
	public boolean isEmpty() {
		// A group without kids counts as empty.
		for (FormField kid : kids)
			if (!kid.isEmpty())
				return false;
		return true;
	}

	/** A group is exported through its kids, never by itself. */
	@Override
	protected boolean hasValue() {
		return true;
	}

	@Override
	protected boolean shouldExport(boolean includeEmpty) {
		// Always false, whatever includeEmpty is, so the group itself never gets an entry of its
		// own.
		return false;
	}

	/**
	 * A group has no value text, XML, content or script of its own, so these overrides do nothing.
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
