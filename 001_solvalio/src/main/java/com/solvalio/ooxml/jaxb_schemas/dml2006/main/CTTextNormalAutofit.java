package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_TextNormalAutofit")
public class CTTextNormalAutofit {

	/**
	 * Percentages are kept as strings, for example "100%", and are not parsed here.
	 */
	@XmlAttribute(name = "fontScale")
	protected String fontScale;
	@XmlAttribute(name = "lnSpcReduction")
	protected String lnSpcReduction;

	/**
	 * Gets the value of the fontScale property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFontScale() {
		if (fontScale == null)
			return "100%";
		else
			return fontScale;
	}

	/**
	 * Sets the value of the fontScale property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setFontScale(String value) {
		this.fontScale = value;
	}

	/**
	 * Gets the value of the lnSpcReduction property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLnSpcReduction() {
		if (lnSpcReduction == null)
			return "0%";
		else
			return lnSpcReduction;
	}

	/**
	 * Sets the value of the lnSpcReduction property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLnSpcReduction(String value) {
		this.lnSpcReduction = value;
	}

}
