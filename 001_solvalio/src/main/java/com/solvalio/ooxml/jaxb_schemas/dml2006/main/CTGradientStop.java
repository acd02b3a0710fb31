/*
 * JAXB binding for CT_GradientStop, with a required pos attribute and six optional color child
 * elements, scrgbClr through prstClr. Fields are bound directly, so marshalling writes the
 * non-null colors in propOrder sequence and writes pos on the stop element.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_GradientStop", propOrder = {
	"scrgbClr",
	"srgbClr",
	"hslClr",
	"sysClr",
	"schemeClr",
	"prstClr"
})
public class CTGradientStop {

    // Each color setter touches only its own field, so calling setSrgbClr then setSchemeClr leaves
    // both set and both written.
    protected CTScRgbColor scrgbClr;
    protected CTSRgbColor srgbClr;
    protected CTHslColor hslClr;
    protected CTSystemColor sysClr;
    protected CTSchemeColor schemeClr;
    protected CTPresetColor prstClr;
    // Kept as raw attribute text with no parsing or range check; it starts null, and setPos stores
    // null as given.
    @XmlAttribute(name = "pos", required = true)
    protected String pos;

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

	public String getPos() {
        return pos;
    }

    public void setPos(String value) {
        this.pos = value;
    }

}
