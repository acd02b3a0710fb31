/*
 * JAXB binding for CT_FontCollection, with three required font slots for Latin, East Asian and
 * complex-script text. These are followed by any number of supplemental fonts and an optional
 * extension list. Fields are bound directly, and marshalling writes the children in the order
 * latin, ea, cs, font, extLst.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_FontCollection", propOrder = {
	"latin",
	"ea",
	"cs",
	"font",
	"extLst"
})
public class CTFontCollection {

    // Required in the schema mapping, yet each slot starts null, and the setters store whatever is
    // passed, null included.
    @XmlElement(required = true)
    protected CTTextFont latin; // Latin Font
    @XmlElement(required = true)
    protected CTTextFont ea; // EastAsian Font
    @XmlElement(required = true)
    protected CTTextFont cs; // Complex Script Font
    protected List<CTSupplementalFont> font;
    protected CTOfficeArtExtensionList extLst;

    public CTTextFont getLatin() {
        return latin;
    }

    public void setLatin(CTTextFont value) {
        this.latin = value;
    }

    public CTTextFont getEa() {
        return ea;
    }

    public void setEa(CTTextFont value) {
        this.ea = value;
    }

    public CTTextFont getCs() {
        return cs;
    }

    public void setCs(CTTextFont value) {
        this.cs = value;
    }

    // A lazily created live list with no setter; callers add supplemental fonts to it.
    public List<CTSupplementalFont> getFont() {
        if (font == null)
            font = new ArrayList<CTSupplementalFont>();

        return font;
    }

    public CTOfficeArtExtensionList getExtLst() {
        return extLst;
    }

    public void setExtLst(CTOfficeArtExtensionList value) {
        this.extLst = value;
    }

}
