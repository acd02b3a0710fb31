package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_TextSpacingPercent")
public class CTTextSpacingPercent {

	/**
	 * Kept as a string, so no percentage parsing or range check happens here.
	 */
	@XmlAttribute(name = "val", required = true)
	protected String val;

	/**
	 * Gets the value of the val property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getVal() {
		return val;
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
