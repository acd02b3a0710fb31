/*
 * JAXB binding for CT_HSLEffect. Its hue, sat and lum attributes are kept in nullable fields, so
 * an absent attribute can be told apart from a supplied value.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_HSLEffect")
public class CTHSLEffect {

	@XmlAttribute(name = "hue")
	protected Integer hue;
	@XmlAttribute(name = "sat")
	protected String sat;
	@XmlAttribute(name = "lum")
	protected String lum;

	/**
	 * The getters hide absence: a missing hue reads as 0, and a missing sat or lum reads as the
	 * string "0%". Passing null to a setter removes the attribute from the output again.
	 */
	public int getHue() {
		if (hue == null)
			return 0;
		else
			return hue;
	}

	public void setHue(Integer value) {
		this.hue = value;
	}

	public String getSat() {
		if (sat == null)
			return "0%";
		else
			return sat;
	}

	public void setSat(String value) {
		this.sat = value;
	}

	public String getLum() {
		if (lum == null)
			return "0%";
		else
			return lum;
	}

	public void setLum(String value) {
		this.lum = value;
	}
}
