package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The threshold is kept as raw attribute text and is never parsed or range-checked here.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_BiLevelEffect")
public class CTBiLevelEffect {

	/**
	 * It is required in the schema, but it can still be null if the source omitted it.
	 */
	@XmlAttribute(name = "thresh", required = true)
	protected String thresh;

	/**
	 * Gets the value of the thresh property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getThresh() {
		return thresh;
	}

	/**
	 * Sets the value of the thresh property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setThresh(String value) {
		this.thresh = value;
	}

}
