/*
 * Maps phonetic settings for JAXB: a required font id and two optional attributes. The attribute
 * getters fill in defaults when a value is absent, and the setters store exactly what they are
 * given.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_PhoneticPr")
public class CTPhoneticPr {

    /**
     * This field is a primitive long, so a new instance or a document without the attribute reads
     * 0, never null.
     */
    @XmlAttribute(name = "fontId", required = true)
    protected long fontId;
    @XmlAttribute(name = "type")
    protected STPhoneticType type;
    @XmlAttribute(name = "alignment")
    protected STPhoneticAlignment alignment;

    public long getFontId() {
        return fontId;
    }

    public void setFontId(long value) {
        this.fontId = value;
    }

    public STPhoneticType getType() {
        // An absent type reports FULLWIDTH_KATAKANA, but the field stays null, so marshalling
        // still omits the attribute.
        if (type == null) {
            return STPhoneticType.FULLWIDTH_KATAKANA;
        }
        return type;
    }

    public void setType(STPhoneticType value) {
        this.type = value;
    }

    public STPhoneticAlignment getAlignment() {
        // LEFT is only reported here. Calling setAlignment(null) restores this default and drops
        // the attribute from the output.
        if (alignment == null) {
            return STPhoneticAlignment.LEFT;
        }
        return alignment;
    }

    public void setAlignment(STPhoneticAlignment value) {
        this.alignment = value;
    }

}
