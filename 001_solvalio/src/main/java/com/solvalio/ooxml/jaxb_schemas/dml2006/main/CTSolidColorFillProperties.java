package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * CT_SolidColorFillProperties
 * <p>
 * Java class for CT_SolidColorFillProperties complex type.
 * 
 * <pre>
 * &lt;xsd:complexType name="CT_SolidColorFillProperties">
 * 	&lt;xsd:group ref="EG_ColorChoice" minOccurs="0" maxOccurs="1"/>
 * &lt;/xsd:complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_SolidColorFillProperties", propOrder = { "scrgbClr", "srgbClr", "hslClr", "sysClr", "schemeClr", "prstClr" })
public class CTSolidColorFillProperties {

	// These six fields form the optional EG_ColorChoice, where at most one colour is expected. All
	// may be null, meaning no colour was given.
	protected CTScRgbColor scrgbClr;
	// The setters do not clear the other colour fields. Assigning a new colour kind while another
	// is already set would write two colour children.
	protected CTSRgbColor srgbClr;
	protected CTHslColor hslClr;
	protected CTSystemColor sysClr;
	protected CTSchemeColor schemeClr;
	protected CTPresetColor prstClr;

	/**
	 * Gets the value of the scrgbClr property.
	 * 
	 * @return possible object is {@link CTScRgbColor }
	 * 
	 */
	public CTScRgbColor getScrgbClr() {
		// A caller looking for the colour should check each getter, because none of them falls
		// back to another.
		return scrgbClr;
	}

	/**
	 * Sets the value of the scrgbClr property.
	 * 
	 * @param value allowed object is {@link CTScRgbColor }
	 * 
	 */
	public void setScrgbClr(CTScRgbColor value) {
		this.scrgbClr = value;
	}

	/**
	 * Gets the value of the srgbClr property.
	 * 
	 * @return possible object is {@link CTSRgbColor }
	 * 
	 */
	public CTSRgbColor getSrgbClr() {
		return srgbClr;
	}

	/**
	 * Sets the value of the srgbClr property.
	 * 
	 * @param value allowed object is {@link CTSRgbColor }
	 * 
	 */
	public void setSrgbClr(CTSRgbColor value) {
		this.srgbClr = value;
	}

	/**
	 * Gets the value of the hslClr property.
	 * 
	 * @return possible object is {@link CTHslColor }
	 * 
	 */
	public CTHslColor getHslClr() {
		return hslClr;
	}

	/**
	 * Sets the value of the hslClr property.
	 * 
	 * @param value allowed object is {@link CTHslColor }
	 * 
	 */
	public void setHslClr(CTHslColor value) {
		this.hslClr = value;
	}

	/**
	 * Gets the value of the sysClr property.
	 * 
	 * @return possible object is {@link CTSystemColor }
	 * 
	 */
	public CTSystemColor getSysClr() {
		return sysClr;
	}

	/**
	 * Sets the value of the sysClr property.
	 * 
	 * @param value allowed object is {@link CTSystemColor }
	 * 
	 */
	public void setSysClr(CTSystemColor value) {
		this.sysClr = value;
	}

	/**
	 * Gets the value of the schemeClr property.
	 * 
	 * @return possible object is {@link CTSchemeColor }
	 * 
	 */
	public CTSchemeColor getSchemeClr() {
		return schemeClr;
	}

	/**
	 * Sets the value of the schemeClr property.
	 * 
	 * @param value allowed object is {@link CTSchemeColor }
	 * 
	 */
	public void setSchemeClr(CTSchemeColor value) {
		this.schemeClr = value;
	}

	/**
	 * Gets the value of the prstClr property.
	 * 
	 * @return possible object is {@link CTPresetColor }
	 * 
	 */
	public CTPresetColor getPrstClr() {
		return prstClr;
	}

	/**
	 * Sets the value of the prstClr property.
	 * 
	 * @param value allowed object is {@link CTPresetColor }
	 * 
	 */
	public void setPrstClr(CTPresetColor value) {
		this.prstClr = value;
	}

}
