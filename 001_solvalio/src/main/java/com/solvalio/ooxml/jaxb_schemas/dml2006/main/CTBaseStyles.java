package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds the fields directly, so the getters and setters here are never used while reading or
 * writing XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_BaseStyles", propOrder = { "clrScheme", "fontScheme", "fmtScheme", "extLst" })
public class CTBaseStyles {

	// The three schemes are marked required, but nothing here checks that they are set; a null one
	// just leaves out its element when the object is written.
	@XmlElement(required = true)
	protected CTColorScheme clrScheme;
	@XmlElement(required = true)
	protected CTFontScheme fontScheme;
	@XmlElement(required = true)
	protected CTStyleMatrix fmtScheme;
	// The extension list is optional, and null means the element is absent.
	protected CTOfficeArtExtensionList extLst;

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

	/**
	 * Gets the value of the extLst property.
	 * 
	 * @return possible object is {@link CTOfficeArtExtensionList }
	 * 
	 */
	public CTOfficeArtExtensionList getExtLst() {
		return extLst;
	}

	/**
	 * Sets the value of the extLst property.
	 * 
	 * @param value
	 *            allowed object is {@link CTOfficeArtExtensionList }
	 * 
	 */
	public void setExtLst(CTOfficeArtExtensionList value) {
		this.extLst = value;
	}

}
