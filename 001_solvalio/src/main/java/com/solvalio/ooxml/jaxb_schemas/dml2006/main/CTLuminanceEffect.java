/*
 * JAXB binding for CT_LuminanceEffect, with the bright and contrast attributes held as strings.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_LuminanceEffect")
public class CTLuminanceEffect {

	@XmlAttribute(name = "bright")
	protected String bright;
	@XmlAttribute(name = "contrast")
	protected String contrast;

	/**
	 * An absent bright or contrast reads as "0%" through the getters. Passing null to a setter
	 * removes the attribute from the output, while the getter keeps returning "0%".
	 */
	public String getBright() {
		if (bright == null)
			return "0%";
		else
			return bright;
	}

	public void setBright(String value) {
		this.bright = value;
	}

	public String getContrast() {
		if (contrast == null)
			return "0%";
		else
			return contrast;
	}

	public void setContrast(String value) {
		this.contrast = value;
	}
}
