/*
 * Undoably changes a form field's value, choosing the setter by field kind: text, check box, radio
 * button, list box or combo box. The component constructor reads the old value from the field and
 * the new one from the component. The other constructor takes both values from the caller. Redo
 * writes the new value and undo writes the old one, each through the setter that fits the kind.
 */
package com.solvalio.pdfNotes.edit;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.handles.FieldComponent;
import com.solvalio.pdf.form.acroform.CheckBoxFormField;
import com.solvalio.pdf.form.acroform.ChoiceFieldBase;
import com.solvalio.pdf.form.acroform.ComboBoxFormField;
import com.solvalio.pdf.form.acroform.FormFieldBase;
import com.solvalio.pdf.form.acroform.ListBoxFormField;
import com.solvalio.pdf.form.acroform.RadioButtonField;
import com.solvalio.pdf.form.acroform.TextFormField;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfViewer.undo.BaseUndoableEdit;

import java.util.Vector;

public class SetFieldValueEdit extends BaseUndoableEdit {

	protected FormFieldBase field;
	/**
	 * For choice fields this is the list from getValues, which undo casts to Vector. Other kinds
	 * hold a String.
	 */
	protected Object oldValue;
	/**
	 * A Vector for a list box. For a combo box it is a single String, or null for no selection.
	 */
	protected Object newValue;
	/**
	 * When true, the first redo on a text field joins the old text and newValue, stores the result
	 * as newValue and clears this flag. Later redos reuse the joined text instead of appending
	 * again. For example, old "ab" and new "c" give "abc" on every redo.
	 */
	private boolean append = false;

	public SetFieldValueEdit(FieldComponent fieldComp, boolean append) {
		field = (FormFieldBase)fieldComp.getWidget().getField();
		oldValue = currentValue(field);
		newValue = fieldComp.getValue();
		setEditName(LocalizedStrings.getString("SetFieldValue"));
		this.append=append;
	}
	
	public SetFieldValueEdit(FormFieldBase field, Object oldValue, Object newValue) {
		this.field = field;
		this.oldValue = oldValue;
		this.newValue = newValue;

		setEditName(LocalizedStrings.getString("SetFieldValue"));
	}
	
	@Override
	public void redoEdit() throws PDFException {
		if (field instanceof CheckBoxFormField) {
			((CheckBoxFormField)field).setValue((String)newValue);
		} else if (field instanceof RadioButtonField) {
			((RadioButtonField)field).setValue((String)newValue);
		} else if (field instanceof ListBoxFormField) {
			((ChoiceFieldBase)field).setValues((Vector) newValue);
		} else if (field instanceof ComboBoxFormField) {
			// Combo box fields take a list, so the single value is wrapped in a one-element
			// Vector. The Vector stays empty when newValue is null, which clears the selection.
			Vector<String> vals = new Vector<String>();
			if (newValue != null) {
				vals.add((String) newValue);
			}
			((ChoiceFieldBase)field).setValues(vals);
		} else if (field instanceof TextFormField) {
			if (append) {
				append=false;
				newValue = (oldValue == null ? "" : (String) oldValue) + newValue;
				((TextFormField) field).setValue((String) newValue);
			} else {
				((TextFormField)field).setValue((String)newValue);
			}
		}
	}

	@Override
	public void undoEdit() throws PDFException {
		
		if (field instanceof CheckBoxFormField) {
			((CheckBoxFormField)field).setValue((String)oldValue);
		} else if (field instanceof RadioButtonField) {
			((RadioButtonField)field).setValue((String)oldValue);
		} else if (field instanceof ChoiceFieldBase) {
			((ChoiceFieldBase)field).setValues((Vector)oldValue);
		} else if (field instanceof TextFormField) {
			((TextFormField)field).setValue((String)oldValue);
		}
	}
	
	/**
	 * Reads the value in the form that undo casts back for each kind. Any other kind yields null.
	 */
	private Object currentValue (FormFieldBase field) {
		if (field instanceof ChoiceFieldBase) {
			return ((ChoiceFieldBase)field).getValues();
		} else if (field instanceof TextFormField) {
			return ((TextFormField)field).getValue();
		} else if (field instanceof CheckBoxFormField) {
			return ((CheckBoxFormField)field).getValue();
		} else if (field instanceof RadioButtonField) {
			return ((RadioButtonField)field).getValue();
		}
		return null;
	}

}
