package com.solvalio.pdf.form.acroform;

import com.solvalio.xml.XmlElement;

/**
 * The script data bound to one form field: the field's template element, the element that holds its value,
 * and the name of the attribute that holds the value (null when the value is the element's text).
 */
public class ScriptEntry {

	private final XmlElement fieldElement;
	private final XmlElement scriptElement;
	private final String scriptName;

	/**
	 * The references are kept as given, without checks or copies; the entry never changes, but the
	 * elements it points to can.
	 */
	public ScriptEntry(XmlElement fieldElement, XmlElement scriptElement, String scriptName) {
		this.fieldElement = fieldElement;
		this.scriptElement = scriptElement;
		this.scriptName = scriptName;
	}

	public XmlElement getFieldElement() {
		return fieldElement;
	}

	public XmlElement getScriptElement() {
		return scriptElement;
	}

	public String getScriptName() {
		return scriptName;
	}
}
