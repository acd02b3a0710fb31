/*
 * JAXB binding for CT_LinearShadeProperties, with optional ang and scaled attributes.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_LinearShadeProperties")
public class CTLinearShadeProperties {

	@XmlAttribute(name = "ang")
	protected Integer ang;
	@XmlAttribute(name = "scaled")
	protected Boolean scaled;

	/**
	 * Both getters return the stored wrapper value, so an absent attribute reads as null. Because
	 * isScaled returns Boolean rather than boolean, callers must check for null before unboxing.
	 */
	public Integer getAng() {
		return ang;
	}

	public void setAng(Integer value) {
		this.ang = value;
	}

	public Boolean isScaled() {
		return scaled;
	}

	public void setScaled(Boolean value) {
		this.scaled = value;
	}
}
