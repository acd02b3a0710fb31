package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Unlike the base styles, none of the three schemes is required here, so any of them may be null
 * and is then left out.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_BaseStylesOverride", propOrder = { "clrScheme", "fontScheme", "fmtScheme" })
public class CTBaseStylesOverride {

	protected CTColorScheme clrScheme;
	protected CTFontScheme fontScheme;
	// The element order on output follows propOrder, not the order in which setters are called.
	protected CTStyleMatrix fmtScheme;

	/**
	 * Gets the value of the clrScheme property.
	 * 
	 * @return possible object is {@link CTColorScheme }
	 * 
	 */
	public CTColorScheme getClrScheme() {
		return clrScheme;
	}

	/**
	 * Sets the value of the clrScheme property.
	 * 
	 * @param value
	 *            allowed object is {@link CTColorScheme }
	 * 
	 */
	public void setClrScheme(CTColorScheme value) {
		this.clrScheme = value;
	}

	/**
	 * Gets the value of the fontScheme property.
	 * 
	 * @return possible object is {@link CTFontScheme }
	 * 
	 */
	public CTFontScheme getFontScheme() {
		return fontScheme;
	}

	/**
	 * Sets the value of the fontScheme property.
	 * 
	 * @param value
	 *            allowed object is {@link CTFontScheme }
	 * 
	 */
	public void setFontScheme(CTFontScheme value) {
		this.fontScheme = value;
	}

	/**
	 * Gets the value of the fmtScheme property.
	 * 
	 * @return possible object is {@link CTStyleMatrix }
	 * 
	 */
	public CTStyleMatrix getFmtScheme() {
		return fmtScheme;
	}

	/**
	 * Sets the value of the fmtScheme property.
	 * 
	 * @param value
	 *            allowed object is {@link CTStyleMatrix }
	 * 
	 */
	public void setFmtScheme(CTStyleMatrix value) {
		this.fmtScheme = value;
	}

}
