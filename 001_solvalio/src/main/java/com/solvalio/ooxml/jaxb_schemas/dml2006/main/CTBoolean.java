package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The value is kept as a string, so forms such as "true", "1" or "0" reach callers unchanged.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Boolean")
public class CTBoolean {

	@XmlAttribute(name = "val")
	protected String val;

	/**
	 * Gets the value of the val property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getVal() {
		if (val == null) {
			// A missing val reads as "0", but callers still have to interpret the string
			// themselves.
			return "0";
		} else {
			return val;
		}
	}

	/**
	 * Sets the value of the val property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setVal(String value) {
		this.val = value;
	}

}
