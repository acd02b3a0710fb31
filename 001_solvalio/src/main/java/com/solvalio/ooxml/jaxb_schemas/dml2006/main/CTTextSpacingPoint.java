package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_TextSpacingPoint")
public class CTTextSpacingPoint {

	/**
	 * A primitive int, so a missing attribute reads as 0 rather than null.
	 */
	@XmlAttribute(name = "val", required = true)
	protected int val;

	/**
	 * Gets the value of the val property.
	 * 
	 */
	public int getVal() {
		return val;
	}

	/**
	 * Sets the value of the val property.
	 * 
	 */
	public void setVal(int value) {
		this.val = value;
	}

}
