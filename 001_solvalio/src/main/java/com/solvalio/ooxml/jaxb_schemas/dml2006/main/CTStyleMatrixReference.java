package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * CT_StyleMatrixReference
 * <p>
 * Java class for CT_StyleMatrixReference complex type.
 * 
 * <pre>
 * &lt;xsd:complexType name="CT_StyleMatrixReference">
 * 	&lt;xsd:group ref="EG_ColorChoice" minOccurs="0" maxOccurs="1"/>
 * 	&lt;xsd:attribute name="idx" type="xsd:unsignedInt" use="required"/>
 * &lt;/xsd:complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_StyleMatrixReference", propOrder = { "scrgbClr", "srgbClr", "hslClr", "sysClr", "schemeClr", "prstClr" })
public class CTStyleMatrixReference {

	// The colour choice is optional, the same as in CTSolidColorFillProperties. All six fields may
	// be null while idx is still set.
	protected CTScRgbColor scrgbClr;
	// As with the other colour holders, the setters do not exclude one another, so only one colour
	// should be assigned.
	protected CTSRgbColor srgbClr;
	protected CTHslColor hslClr;
	protected CTSystemColor sysClr;
	protected CTSchemeColor schemeClr;
	protected CTPresetColor prstClr;
	// idx is an xsd:unsignedInt held in a long, so values up to 4294967295 fit without going
	// negative. A missing attribute reads as 0.
	@XmlAttribute(name = "idx", required = true)
	protected long idx;

	/**
	 * Gets the value of the scrgbClr property.
	 * 
	 * @return possible object is {@link CTScRgbColor }
	 * 
	 */
	public CTScRgbColor getScrgbClr() {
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

	/**
	 * Gets the value of the idx property.
	 * 
	 */
	public long getIdx() {
		// Returns 0 when idx was never set or was absent, because the field is primitive.
		return idx;
	}

	/**
	 * Sets the value of the idx property.
	 * 
	 */
	public void setIdx(long value) {
		// No range check is made. Negative values or values above the unsigned 32-bit maximum are
		// stored unchanged.
		this.idx = value;
	}

}
