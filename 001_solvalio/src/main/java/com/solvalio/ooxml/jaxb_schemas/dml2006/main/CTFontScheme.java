/*
 * JAXB binding for CT_FontScheme, with a name attribute, two font collections (majorFont and
 * minorFont) and an optional extension list. When marshalled, the child elements are written in
 * that order. Each accessor stores or returns the held object unchanged.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_FontScheme", propOrder = {
	"majorFont",
	"minorFont",
	"extLst"
})
public class CTFontScheme {

    // Both collections are marked required but stay null until set or unmarshalled, and nothing
    // stops one CTFontCollection instance from being assigned to both.
    @XmlElement(required = true)
    protected CTFontCollection majorFont;
    @XmlElement(required = true)
    protected CTFontCollection minorFont;
    protected CTOfficeArtExtensionList extLst;

    // Bound as an attribute, so it lands on the scheme element itself rather than among the
    // ordered children.
    @XmlAttribute(name = "name", required = true)
    protected String name;

    public CTFontCollection getMajorFont() {
        return majorFont;
    }

    public void setMajorFont(CTFontCollection value) {
        this.majorFont = value;
    }

    public CTFontCollection getMinorFont() {
        return minorFont;
    }

    public void setMinorFont(CTFontCollection value) {
        this.minorFont = value;
    }

    public CTOfficeArtExtensionList getExtLst() {
        return extLst;
    }

    public void setExtLst(CTOfficeArtExtensionList value) {
        this.extLst = value;
    }
    
    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

}
