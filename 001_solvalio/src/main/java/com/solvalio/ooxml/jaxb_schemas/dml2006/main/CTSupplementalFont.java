package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * CT_SupplementalFont
 * <p>
 * Java class for CT_SupplementalFont complex type.
 * 
 * <pre>
 * &lt;xsd:complexType name="CT_SupplementalFont">
 * 	&lt;xsd:attribute name="script" type="xsd:string" use="required"/>
 * 	&lt;xsd:attribute name="typeface" type="xsd:string" use="required"/>
 * &lt;/xsd:complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_SupplementalFont")
public class CTSupplementalFont {

	/**
	 * Both attributes are required by the schema, but these fields are String, so they are null
	 * when absent from the input.
	 */
	@XmlAttribute(name = "script", required = true)
	protected String script;
	@XmlAttribute(name = "typeface", required = true)
	protected String typeface;

	/**
	 * Gets the value of the script property.
	 * 
	 */
	public String getScript() {
		// Returns the value as written in the document, or null if the attribute was absent.
		return script;
	}

	/**
	 * Sets the value of the script property.
	 * 
	 */
	public void setScript(String value) {
		this.script = value;
	}

	/**
	 * Gets the value of the typeface property.
	 * 
	 */
	public String getTypeface() {
		// Returns null if the attribute was absent. No fallback typeface is applied.
		return typeface;
	}

	/**
	 * Sets the value of the typeface property.
	 * 
	 */
	public void setTypeface(String value) {
		this.typeface = value;
	}

}
