/*
 * JAXB binding for CT_GlowEffect, with six optional color child elements, scrgbClr through
 * prstClr, and an optional rad attribute. Marshalling reads the fields directly, writes the
 * non-null colors in propOrder sequence, and writes rad only when the field holds a value.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_GlowEffect", propOrder = {
	"scrgbClr",
	"srgbClr",
	"hslClr",
	"sysClr",
	"schemeClr",
	"prstClr"
})
public class CTGlowEffect {

    // The color setters are independent, and nothing stops two colors from being set and written
    // together.
    protected CTScRgbColor scrgbClr;
    protected CTSRgbColor srgbClr;
    protected CTHslColor hslClr;
    protected CTSystemColor sysClr;
    protected CTSchemeColor schemeClr;
    protected CTPresetColor prstClr;
    @XmlAttribute(name = "rad")
    protected Long rad;

    public CTScRgbColor getScrgbClr() {
		return scrgbClr;
	}

	public void setScrgbClr(CTScRgbColor scrgbClr) {
		this.scrgbClr = scrgbClr;
	}

	public CTSRgbColor getSrgbClr() {
		return srgbClr;
	}

	public void setSrgbClr(CTSRgbColor srgbClr) {
		this.srgbClr = srgbClr;
	}

	public CTHslColor getHslClr() {
		return hslClr;
	}

	public void setHslClr(CTHslColor hslClr) {
		this.hslClr = hslClr;
	}

	public CTSystemColor getSysClr() {
		return sysClr;
	}

	public void setSysClr(CTSystemColor sysClr) {
		this.sysClr = sysClr;
	}

	public CTSchemeColor getSchemeClr() {
		return schemeClr;
	}

	public void setSchemeClr(CTSchemeColor schemeClr) {
		this.schemeClr = schemeClr;
	}

	public CTPresetColor getPrstClr() {
		return prstClr;
	}

	public void setPrstClr(CTPresetColor prstClr) {
		this.prstClr = prstClr;
	}

	// Unboxes rad and reports 0 while it is unset, but the field stays null, so a result of 0
	// cannot tell an absent attribute from rad="0".
	public long getRad() {
        if (rad == null) {
            return 0L;
        } else {
            return rad;
        }
    }

    public void setRad(Long value) {
        this.rad = value;
    }

}
