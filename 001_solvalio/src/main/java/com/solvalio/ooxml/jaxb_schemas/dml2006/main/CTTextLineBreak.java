package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_TextLineBreak", propOrder = { "rPr" })
public class CTTextLineBreak {

	// Optional run properties for the break; null when the element has no rPr child.
	protected CTTextCharacterProperties rPr;

	/**
	 * Gets the value of the rPr property.
	 * 
	 * @return possible object is {@link CTTextCharacterProperties }
	 * 
	 */
	public CTTextCharacterProperties getRPr() {
		return rPr;
	}

	/**
	 * Sets the value of the rPr property.
	 * 
	 * @param value
	 *            allowed object is {@link CTTextCharacterProperties }
	 * 
	 */
	public void setRPr(CTTextCharacterProperties value) {
		this.rPr = value;
	}
}
