package com.solvalio.pdf.form;

import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.util.Vector;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.actions.TriggerActions;
import com.solvalio.pdf.annotations.Widget;

/**
 * A field of an AcroForm: its name, flags, value, kids and widgets.
 */
public interface FormField {

	/** The partial name (/T). */
	String getFieldName();

	void setFieldName(String name);

	/** The fully qualified name: the partial names of the field and its parents joined by dots. */
	String getFullFieldName();

	/** The alternate (user) name (/TU). */
	String getAltFieldName();

	void setAltFieldName(String fieldName);

	String getUserName();

	void setUserName(String text);

	/** The mapping name used on export (/TM). */
	String getMapFieldName();

	void setMapFieldName(String text);

	String getFieldTypeDesc();

	int getFieldFlags();

	void setFieldFlags(int fieldFlags);

	boolean isReadOnly();

	void setReadOnly(boolean flag);

	boolean isRequired();

	void setRequired(boolean flag);

	/**
	 * FormSubmitter leaves a field with this set out of HTML form data, whatever the action's
	 * field list says.
	 */
	boolean isNoExport();

	void setNoExport(boolean flag);

	/**
	 * May return null. FormSubmitter treats null like an empty value and sends it only with the
	 * include-empty flag.
	 */
	String getValue();

	void setValue(String value) throws PDFException;

	boolean isEmpty();

	/** Sets the value back to the default value (/DV). */
	void reset() throws PDFException;

	/**
	 * On submission, a field whose kids are null or empty counts as terminal and is sent itself.
	 */
	Vector<FormField> getKids();

	Vector<Widget> getWidgets();

	void setComponentVisible(boolean visible);

	void setPrintable(boolean printable);

	void setHidden(boolean hidden);

	TriggerActions getTriggerActions();

	void setTriggerActions(TriggerActions triggerActions);

	/** Draws the field's widgets into the page content and removes the field. */
	void flattenField() throws PDFException;

	void addFieldListener(FieldListener listener);

	void removeFieldListener(FieldListener listener);

	void addMouseListener(MouseListener listener);

	void addKeyListener(KeyListener listener);
}
