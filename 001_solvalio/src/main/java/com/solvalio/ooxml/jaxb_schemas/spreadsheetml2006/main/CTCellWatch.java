package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * r is required by the schema, but nothing here enforces it. A new instance holds null until it is
 * set.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_CellWatch")
public class CTCellWatch {

	@XmlAttribute(name = "r", required = true)
	protected String r;

	/**
	 * Gets the value of the r property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getR() {
		return r;
	}

	/**
	 * Sets the value of the r property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setR(String value) {
		this.r = value;
	}

}
