/*
 * JAXB binding for CT_FontReference, with a required idx attribute typed as STFontCollectionIndex
 * and six optional color child elements, scrgbClr through prstClr. Marshalling reads the fields
 * directly and writes the non-null colors in propOrder sequence.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_FontReference", propOrder = {
	"scrgbClr",
	"srgbClr",
	"hslClr",
	"sysClr",
	"schemeClr",
	"prstClr"
})
public class CTFontReference {

    // The color setters do not clear each other, so setting srgbClr and then schemeClr leaves both
    // present in the output.
    protected CTScRgbColor scrgbClr;
    protected CTSRgbColor srgbClr;
    protected CTHslColor hslClr;
    protected CTSystemColor sysClr;
    protected CTSchemeColor schemeClr;
    protected CTPresetColor prstClr;
    // Starts null, and setIdx stores whatever is passed; a null idx is not written as an
    // attribute.
    @XmlAttribute(name = "idx", required = true)
    protected STFontCollectionIndex idx;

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

	public STFontCollectionIndex getIdx() {
        return idx;
    }

    public void setIdx(STFontCollectionIndex value) {
        this.idx = value;
    }

}
