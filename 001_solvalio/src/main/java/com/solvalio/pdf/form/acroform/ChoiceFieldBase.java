package com.solvalio.pdf.form.acroform;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.form.ChoiceField;
import com.solvalio.pdf.javascript.Event;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfContainer;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.PdfWriter;
import com.solvalio.pdf.util.PermissionChecks;
import com.solvalio.pdfViewer.page.Destinations;
import com.solvalio.pdfViewer.page.ViewerGraphicsContext;
import com.solvalio.xml.XmlElement;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Vector;

public abstract class ChoiceFieldBase extends FormFieldBase implements ChoiceField {

	/**
	 * Created lazily by addObserver and null until then, so both notify methods check for null
	 * first.
	 */
	private Vector<FieldEventListener> observers;

	public final static String FIELD_TYPE = "Ch";

	// List box and combo box options, indexed by (internal) value.
	protected Vector<String> exportOptions;
	/**
	 * Parallel to exportOptions: entry i is the label for export value i. The two may be one
	 * shared vector instance when setOptions gets only one list or the options come from the
	 * parent.
	 */
	protected Vector<String> displayOptions;
	/**
	 * First visible option index, read from TI in initFromDictionary and written back by
	 * setTopIndex.
	 */
	protected int topIndex;
	/**
	 * Current selection as strings matched against exportOptions; an empty vector means no
	 * selection, and applyValues stores the caller's vector itself.
	 */
	protected Vector<String> values;

	protected ChoiceFieldBase(AcroFormImpl form, FormFieldBase parent, PdfDictionary fieldDictionary,
			PdfResources resources, int pageIndex, int fieldIndex, Destinations resetFormFieldAnnotListener)
			throws PDFException {

		super(form, parent, fieldDictionary, resources, pageIndex, fieldIndex, resetFormFieldAnnotListener);
	}

	@Override
	public String getFieldType() {
		return FIELD_TYPE;
	}

	@Override
	public boolean isCombo() {
		// Bit 18 (0x20000) of the field flags marks a combo box; when it is clear the field is a
		// list box.
		if ((getFieldFlags() & 0x20000) != 0)
			return true;
		return false;
	}

	@Override
	public boolean isEditable() {
		if ((getFieldFlags() & 0x40000) != 0)
			return true;
		return false;
	}

	/**
	 * Sets or clears only the 0x40000 bit, keeping every other flag bit, then calls onFieldExit on
	 * the observers.
	 */
	public void setEditable(boolean b) {
		if (b) {
			setFieldFlags(getFieldFlags() | 0x40000);
		} else {
			setFieldFlags(getFieldFlags() & ~0x40000);
		}

		notifyFlagsChanged();
	}

	@Override
	public boolean isMultiSelect() {
		if ((getFieldFlags() & 0x200000) != 0)
			return true;
		return false;
	}

	public void setMultiSelect(boolean b) {
		if (b) {
			setFieldFlags(getFieldFlags() | 0x200000);
		} else {
			setFieldFlags(getFieldFlags() & ~0x200000);
		}
		notifyFlagsChanged();
	}

	@Override
	public boolean isSpellCheck() {
		// Inverted: the stored bit means do-not-spell-check, so a clear bit reports true.
		if ((getFieldFlags() & 0x400000) == 0)
			return true;
		return false;
	}

	/**
	 * This setter, setCommitOnSelChange and setSorted change the flags without calling
	 * notifyFlagsChanged, unlike setEditable and setMultiSelect.
	 */
	public void setDoNotSpellCheck(boolean b) {
		if (b) {
			setFieldFlags(getFieldFlags() | 0x400000);
		} else {
			setFieldFlags(getFieldFlags() & ~0x400000);
		}
	}

	public boolean isCommitOnSelChange() {
		if ((getFieldFlags() & 0x4000000) != 0)
			return true;
		return false;
	}

	public void setCommitOnSelChange(boolean b) {
		if (b) {
			setFieldFlags(getFieldFlags() | 0x4000000);
		} else {
			setFieldFlags(getFieldFlags() & ~0x4000000);
		}
	}

	/**
	 * The flag is only read and stored; nothing here reorders the option vectors.
	 */
	public boolean isSorted() {
		if ((getFieldFlags() & 0x80000) != 0)
			return true;
		return false;
	}

	public void setSorted(boolean b) {
		if (b) {
			setFieldFlags(getFieldFlags() | 0x80000);
		} else {
			setFieldFlags(getFieldFlags() & ~0x80000);
		}
	}

	@Override
	public Vector<String> getDisplayOptions() {
		// Returns the field's own vector, so a caller's edits change the options without
		// rebuilding Opt.
		return displayOptions;
	}

	@Override
	public Vector<String> getExportOptions() {
		return exportOptions;
	}

	public int getTopIndex() {
		return topIndex;
	}

	@Override
	public Vector<String> getValues() {
		return values;
	}

	@Override
	public void reset() throws PDFException {
		// reset any baseclass items
		super.reset();

		// Restores the default with calculations off and no forced refresh; without a default the
		// null value becomes an empty selection, which removes V.
		if (getDefaultValue() != null) {
			setValueInternal(defaultValue, false, false);
		} else {
			setValueInternal((String) null, false, false);
		}
	}

	@Override
	public void setOptions(Vector<String> exportOptions, Vector<String> displayOptions) {
		// Missing lists are filled in: both null gives two empty vectors, and one null makes both
		// fields share the other list.
		if (exportOptions == null && displayOptions == null) {
			exportOptions = new Vector<String>();
			displayOptions = new Vector<String>();
		} else if (displayOptions == null) {
			displayOptions = exportOptions;
		} else if (exportOptions == null) {
			exportOptions = displayOptions;
		}

		this.displayOptions = displayOptions;
		this.exportOptions = exportOptions;

		if (fieldDictionary != null) {
			// Opt is rebuilt as [export, display] pairs, cut to the shorter list, so trailing
			// entries of a longer list are dropped.
			PdfArray opt = new PdfArray();

			if (exportOptions != null) {
				int nEntries = Math.min(exportOptions.size(), displayOptions.size());
				for (int i = 0; i < nEntries; i++) {
					PdfArray entry = new PdfArray();
					entry.add(new PdfString(ObjectUtils.toSafeString(exportOptions.get(i))));

					entry.add(new PdfString(ObjectUtils.toSafeString(displayOptions.get(i))));

					opt.add(entry);
				}
			}
			fieldDictionary.set("Opt", opt);
		}

		// choose a new current selection
		try {
			// Picks the selection again against the new exports. Example: exports [a,b,c] with
			// values [b,x] keep [b]; values [x] keep nothing, so the default is used if it is an
			// option, otherwise a. No options clears the value.
			if (this.exportOptions.size() > 0) {
				if (getValues() != null && getValues().size() > 0) {
					// all values must be in the exports - remove any values that aren't
					Vector<String> kept = new Vector<String>(getValues());
					// The i-- after remove keeps the loop from skipping the element that shifts
					// into slot i.
					for (int i = 0; i < kept.size(); i++) {
						if (!this.exportOptions.contains(kept.get(i)))
							kept.remove(i--);
					}

					// If there are no values left, try setting to the default value
					if (kept.size() == 0) {
						if (getDefaultValue() != null && this.exportOptions.contains(getDefaultValue())) {
							setValue(getDefaultValue());
						} else {
							setValue(this.exportOptions.get(0)); // default to the first one
						}
					} else if (kept.size() != getValues().size()) {
						// Called only when something was dropped, so an untouched selection does
						// not go through applyValues again.
						setValues(kept);
					}
				} else {
					if (getDefaultValue() != null && this.exportOptions.contains(getDefaultValue())) {
						setValue(getDefaultValue());
					} else {
						setValue(this.exportOptions.get(0)); // default to the first one
					}
				}
			} else {
				setValue(null);
			}
		} catch (PDFException e1) {
			// A failed selection update is logged, not thrown, so the repaint and observer calls
			// below still run.
			ErrorLogger.log(e1);
		}

		// now that the value has been finalized, repaint
		try {
			refreshWidgets();
		} catch (PDFException e2) {
			ErrorLogger.log(e2);
		}

		// Calls onFieldEnter on every observer, after the repaint.
		notifyOptionsChanged();
	}

	public void setTopIndex(int topIndex) {
		this.topIndex = topIndex;

		// The field copy is updated even without a dictionary; TI is written only when one exists.
		if (fieldDictionary != null)
			fieldDictionary.set("TI", new PdfNumber(topIndex));
	}

	@Override
	public void setValues(Vector<String> values) throws PDFException {
		// The public setter always runs calculations and does not force a repaint when the values
		// are unchanged.
		applyValues(values, true, false);
	}

	public void applyValues(Vector<String> newValues, boolean runCalculations, boolean refresh) throws PDFException {
		// if nothing is changing, go on
		if (ObjectUtils.areEqual(newValues, this.values)) {
			if (refresh)
				refreshWidgets();
			return;
		}

		PermissionChecks.requireFillFormFields(getForm().getDocument());

		// Combo boxes only: the first value is mapped to its display text and run through the
		// keystroke and then the validate script; if either script's rc is false, the change is
		// rejected.
		if (isCombo() && newValues != null && newValues.size() > 0) {
			// check if registered listener calls prevent default
			String value = getDisplayValue(newValues.get(0));
			Event keyStrokeEvent = runKeystrokeScript(value);
			if (keyStrokeEvent != null) {
				// A script may rewrite the text; the rewritten text is what validate sees and what
				// the focused widget receives.
				value = keyStrokeEvent.jsGet_value().toString();
			}

			Event validateEvent = runValidateScript(value);
			if (validateEvent != null) {
				value = validateEvent.jsGet_value().toString();
			}

			boolean rejectEntry = false;
			if (keyStrokeEvent != null && (!keyStrokeEvent.jsGet_rc().booleanValue())) {
				rejectEntry = true;
			} else if (validateEvent != null && (!validateEvent.jsGet_rc().booleanValue())) {
				rejectEntry = true;
			}

			// On rejection the method returns before values, V or the script XML change, and no
			// value-changed event fires.
			if (rejectEntry) {
				// focus the combo widget
				setWidgetFocus(value);
				return;
			}
		}

		// save off the previous values so we can pass them to the event listener later
		Vector previousFieldValues = this.values;

		// The field now holds the caller's vector, so later edits to that vector by the caller
		// change the field's values directly.
		this.values = newValues;

		if (fieldDictionary != null) {
			// Example: a multi-select field with [a,c] over exports [a,b,c] gets V [(a) (c)] and I
			// [0 2]. A single value writes V (a) and removes I, even on a multi-select field.
			if (this.values == null || this.values.size() == 0) {
				fieldDictionary.remove("V");
			} else if (isMultiSelect() && this.values.size() > 1) {
				PdfArray selections = new PdfArray();
				for (int i = 0; i < this.values.size(); i++) {
					selections.add(new PdfString(ObjectUtils.asString(newValues.get(i))));
				}
				fieldDictionary.set("V", selections);
				fieldDictionary.set("I", toIndexArray(newValues, fieldDictionary));
			} else {
				PdfString pdfstring = new PdfString(this.values.get(0).toString());
				fieldDictionary.set("V", pdfstring);

				// a single value has no "I" entry
				fieldDictionary.remove("I");
			}
		}

		// persist the selection
		setScriptText(scriptElement, scriptName);

		// now that the value has been finalized, repaint
		refreshWidgets();

		// finally, run the calculations
		if (runCalculations)
			((ViewerGraphicsContext) getForm().getDocument()).calculateNow(this);

		// Listeners receive both the replaced vector and the new one.
		fireValueChanged(previousFieldValues, this.values);
	}

	@Override
	protected void applyScriptElements(XmlElement elemScript, XmlElement elemValue) throws PDFException {
		// Children of the script element mean several values, one per child's text; without
		// children the element's own text is a single value.
		if (elemScript == null)
			return;

		Vector selectList = elemScript.getChildren();
		if (selectList != null && selectList.size() > 0) {
			Vector vals = new Vector();
			for (int i = 0; i < selectList.size(); i++) {
				XmlElement item = (XmlElement) selectList.get(i);
				vals.add(item.getText());
			}

			setValues(vals);
		} else {
			setValue(elemScript.getText());
		}
	}

	@Override
	protected void runScript(XmlElement elemEvent, XmlElement elemScript, String textEvent) throws PDFException {
		// Reads the attribute named by the event from the script element and applies it as the
		// single value.
		if (elemScript != null && textEvent != null) {
			Object scriptVal = elemScript.getAttribute(textEvent);
			setValue(scriptVal.toString());
		}
	}

	@Override
	protected void applyEmptyAction() throws PDFException {
		// Fills only an empty field: the text of the first child of the XML Value element becomes
		// the value.
		if (fieldElement != null && ObjectUtils.isEmpty(getValue())) {
			XmlElement elemValue = fieldElement.getChild("Value");
			if (elemValue != null && elemValue.childCount() > 0) {
				Vector choices = elemValue.getChildren();
				setValue(((XmlElement) choices.get(0)).getText());
			}
		}
	}

	@Override
	protected void setScriptText(XmlElement scriptElement, String scriptName) {
		// Multi-select fields get one value child per entry after the old children are removed.
		// Single-select fields write the first value into the named attribute, or into the element
		// text when no name is set, and clear the text when there is no value.
		if (scriptElement == null)
			return;

		if (isMultiSelect()) {
			// clear the element and its existing children
			scriptElement.setText((String) null);
			Vector scriptValues = scriptElement.getChildren();
			if (scriptValues != null) {
				for (int i = 0; i < scriptValues.size(); i++) {
					scriptElement.removeChild((XmlElement) scriptValues.get(i));
				}
			}

			if (values != null) {
				for (int i = 0; i < values.size(); i++) {
					XmlElement valueElement = new XmlElement("value");
					valueElement.setText(values.get(i).toString());
					scriptElement.addChild(valueElement);
				}
			}
		} else {
			if (values != null && values.size() > 0) {
				if (this.scriptName != null)
					this.scriptElement.setAttribute(this.scriptName, values.get(0).toString());
				else
					this.scriptElement.setText(values.get(0).toString());
			} else
				this.scriptElement.setText((String) null);
		}

		// With a global binding, the form is asked to reapply values after the XML has changed.
		if (isGlobalBinding()) {
			form.reapplyValues();
		}
	}

	@Override
	public String getDisplayValue(String value) {
		// Maps by position, so export index i gives display i. Example: exports [1,2] with
		// displays [One,Two] turn 2 into Two; unknown values, or indexes past the display list,
		// come back unchanged.
		if (exportOptions == null) {
			return value;
		}

		int idxValueMatch = exportOptions.indexOf(value);
		if (displayOptions != null && idxValueMatch >= 0 && idxValueMatch < displayOptions.size()) {
			return displayOptions.get(idxValueMatch);
		} else {
			return value;
		}
	}

	/**
	 * Returns the export value based on the given display value
	 */
	@Override
	public String getExportValue(String value) {
		// Reverse lookup; a miss returns null rather than the input, unlike getDisplayValue.
		if (displayOptions == null)
			// no options - no values
			return null;

		int idxValueMatch = displayOptions.indexOf(value);
		if (exportOptions != null && idxValueMatch >= 0 && idxValueMatch < exportOptions.size()) {
			return exportOptions.get(idxValueMatch);
		} else {
			return null;
		}
	}

	@Override
	public void setValue(String value) throws PDFException {
		setValueInternal(value, true, false);
	}

	public void setValueInternal(String value, boolean runCalculations, boolean refresh) throws PDFException {
		// Returns early when the field already holds exactly this one value; a null value builds
		// an empty vector, so applyValues clears the selection.
		if (values != null && values.size() == 1 && ObjectUtils.areEqual(value, values.get(0))) {
			if (refresh)
				refreshWidgets();
			return;
		}

		PermissionChecks.requireFillFormFields(getForm().getDocument());

		Vector vals = new Vector();

		if (value != null) {
			vals.add(value);
		}
		applyValues(vals, runCalculations, refresh);
	}

	@Override
	public String getValue() {
		// Reports the first value only; further selections are available through getValues.
		Vector values = getValues();

		if (values != null && values.size() > 0) {
			return (String) values.get(0);
		}
		return null;
	}

	@Override
	protected String getTypeName() {
		return getValue();
	}

	public String getDisplayOption(int idx) {
		// An index past the end gives null rather than an exception.
		if (displayOptions != null && idx < displayOptions.size()) {
			return displayOptions.get(idx);
		}
		return null;
	}

	/**
	 * Each value maps to its export index, or -1 when it is not an option. Example: exports
	 * [a,b,c] with values [c,z] give [2,-1]; null or empty values give an empty array.
	 */
	public int[] getIndicesOf(Vector<String> values) {
		int[] indices;

		if (values == null || values.size() == 0) {
			indices = new int[0];
		} else {
			indices = new int[values.size()];
		}

		if (exportOptions == null || values == null || values.size() <= 0) {
			return indices;
		}

		for (int j = 0; j < values.size(); j++) {
			indices[j] = exportOptions.indexOf(values.get(j));
		}

		return indices;
	}

	private PdfArray toIndexArray(Vector<String> values, PdfContainer fieldDict) {
		PdfArray indices = new PdfArray();

		int[] vals = getIndicesOf(values);
		if (vals != null) {
			for (int i = 0; i < vals.length; i++) {
				indices.add(new PdfNumber(vals[i]));
			}

			return indices;
		}

		return indices;
	}

	public Vector<String> getExportValues(int[] selIndexes) {
		if (exportOptions == null)
			return null;

		Vector<String> exportValues = new Vector<String>();
		// Out-of-range indexes are skipped, so the result can be shorter: [0,5,2] over three
		// options gives the first and third exports.
		for (int i = 0; i < selIndexes.length; i++) {
			// defense against bad indices
			if (selIndexes[i] >= 0 && selIndexes[i] < exportOptions.size())
				exportValues.add(exportOptions.get(selIndexes[i]));
		}
		return exportValues;
	}

	protected int indexOfExportValue(String value) {
		// A null option list and a null value both give -1, the same result as a miss.
		if (exportOptions == null)
			return -1;

		if (value == null)
			return -1;

		return exportOptions.indexOf(value);
	}

	@Override
	protected void populateElement(XmlElement element) {
		Vector vals = getValues();
		if (vals != null) {
			for (int i = 0; i < vals.size(); i++) {
				XmlElement item = new XmlElement("value");
				item.setText(ObjectUtils.toSafeString(vals.get(i)));
				element.addChild(item);
			}
		}
	}

	@Override
	protected void applyXml(XmlElement parentElement, boolean bIsXFdF) {
		// Add the values here
		XmlElement elemVal = new XmlElement(getSafeName());
		// Values are joined with commas, so [a,b] becomes the text a,b; a null selection still
		// adds the element, with no text.
		Vector values = getValues();
		if (values != null) {
			// concat the ones that belong to the same field together in comma separated value list
			StringBuffer buf = new StringBuffer();
			for (int j = 0; j < values.size(); j++) {
				if (j > 0)
					buf.append(",");
				buf.append(ObjectUtils.toSafeString(values.get(j)));
			}
			elemVal.setText(buf.toString());
		}

		parentElement.addChild(elemVal);
	}

	@Override
	protected void mergeFromDictionary(PdfDictionary dict) throws PDFException {
		super.mergeFromDictionary(dict);

		if (fieldDictionary != null) {
			fieldDictionary.set("I", toIndexArray(getValues(), fieldDictionary));
		}
	}

	@Override
	protected void loadXml(XmlElement elemEntry) throws PDFException {
		// Each value child's text becomes one value; the result goes through setValues, so the
		// permission check, scripts, calculations and events all apply.
		Vector values = elemEntry.getChildrenNamed("value");
		if (values != null) {
			Vector vals = new Vector();
			for (int i = 0; i < values.size(); i++) {
				XmlElement elemValue = (XmlElement) values.get(i);
				if (elemValue != null) {
					vals.add(ObjectUtils.toSafeString(elemValue.getText()));
				}
			}

			setValues(vals);
		}
	}

	@Override
	protected void writeContent(PdfWriter writer) throws IOException {
		Vector values = this.getValues();
		// One value is written as a literal string and several as an array; an empty selection
		// writes no V entry.
		if (values != null && values.size() > 0) {
			if (values.size() == 1) {
				writer.writeString("/V (");
				writer.write(PdfString.encode(new PdfString((String) values.get(0)).getBytes(),
						false, false));
				writer.writeString(")\n");
			} else {
				writer.writeString("/V\n");
				FormResourceUtil.writeStringArray(values, writer);
			}
		}
	}

	@Override
	protected void appendValue(StringBuffer values, boolean encoded) throws UnsupportedEncodingException {
		Vector vals = getValues();
		// Emits one name=value pair per value, joined by &, with both parts URL-encoded as UTF-8;
		// for example, field f with [x y, z] gives f=x+y&f=z.
		if (vals != null && vals.size() > 0) {
			for (int i = 0; i < vals.size(); i++) {
				if (i > 0)
					values.append("&");
				values.append(URLEncoder.encode(getFullFieldName(), "UTF-8")).append("=")
						.append(URLEncoder.encode(((String) vals.get(i)).toString(), "UTF-8"));
			}
		}
	}

	@Override
	protected void initFromDictionary(FormFieldBase parent, PdfDictionary dict) throws PDFException {

		// Add any options
		PdfArray opt = (PdfArray) dict.get("Opt");
		if (opt != null) {
			Vector<String> exportValues = new Vector<String>();
			Vector<String> labels = new Vector<String>();
			for (int i = 0; i < opt.size(); i++) {
				PdfObject obj = opt.get(i);
				if (obj instanceof PdfArray) {
					String exportValue = ((PdfArray) obj).get(0).getStringValue();
					String label = ((PdfArray) obj).get(1).getStringValue();
					exportValues.add(exportValue);
					labels.add(label);
				} else {
					String text = obj.getStringValue();
					labels.add(text);
					exportValues.add(text);
				}
			}
			displayOptions = labels;
			exportOptions = exportValues;
		} else if (getParent() != null && getParent() instanceof ChoiceFieldBase) {
			ChoiceFieldBase parentChoiceField = (ChoiceFieldBase) getParent();
			displayOptions = parentChoiceField.getDisplayOptions();
			exportOptions = parentChoiceField.getExportOptions();
		} else {
			// keep any options already set, otherwise start empty
			if (displayOptions == null)
				displayOptions = new Vector<String>();
			if (exportOptions == null)
				exportOptions = new Vector<String>();
		}

		// Get the top index
		topIndex = ObjectUtils.toInt(dict.get("TI"));

		// get the default value
		PdfObject dval = dict.get("DV");
		// DV is read only when present; otherwise any earlier default is kept.
		if (dval != null) {
			defaultValue = dval.getStringValue();
		}

		// load the values
		try {
			// The values are collected in full before assignment, so a PDFException partway
			// through leaves the previous values in place.
			Vector<String> values = new Vector<String>();

			PdfObject v = dict.get("V");
			if (v != null) {
				// V is either an array of selections or a single string.
				if (v instanceof PdfArray) {
					PdfArray multi = (PdfArray) v;
					for (int i = 0; i < multi.size(); i++) {
						values.add(multi.get(i).getStringValue());
					}
				} else {
					values.add(v.getStringValue());
				}
			}
			this.values = values;
		} catch (PDFException e) {
			// leave the values unchanged
		}
	}

	public void addObserver(FieldEventListener observer) {
		// Duplicates are not checked, so an observer added twice is called twice.
		if (observers == null)
			observers = new Vector<FieldEventListener>();

		observers.add(observer);
	}

	private void notifyOptionsChanged() {
		if (observers == null)
			return;

		for (int i = 0; i < observers.size(); i++) {
			observers.get(i).onFieldEnter();
		}
	}

	/**
	 * Calls onFieldExit on each observer; setEditable and setMultiSelect call it after changing
	 * the flags.
	 */
	public void notifyFlagsChanged() {
		if (observers == null)
			return;

		for (int i = 0; i < observers.size(); i++) {
			observers.get(i).onFieldExit();
		}
	}

	@Override
	public XmlElement toXml() throws PDFException {
		// Adds option children after the base element, pairing export and display text up to the
		// shorter list, then one value child per selected value.
		XmlElement elemField = super.toXml();

		Vector exportOptions = getExportOptions();
		Vector displayOptions = getDisplayOptions();

		if (exportOptions != null && displayOptions != null) {
			for (int i = 0; i < exportOptions.size() && i < displayOptions.size(); i++) {
				XmlElement option = new XmlElement("option");

				XmlElement exportElement = new XmlElement("export");
				exportElement.setText(ObjectUtils.toSafeString(exportOptions.get(i)));
				option.addChild(exportElement);

				XmlElement dispElement = new XmlElement("display");
				dispElement.setText(ObjectUtils.toSafeString(displayOptions.get(i)));
				option.addChild(dispElement);

				elemField.addChild(option);
			}
		}

		Vector vals = getValues();
		if (vals != null) {
			for (int i = 0; i < vals.size(); i++) {
				XmlElement item = new XmlElement("value");
				item.setText(ObjectUtils.toSafeString(vals.get(i)));
				elemField.addChild(item);
			}
		}

		return elemField;
	}

}
