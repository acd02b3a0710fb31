/*
 * JAXB binding for CT_RevisionConflict, a type made only of attributes: an optional unsigned
 * sheetId, a required unsigned rId, and two optional Booleans, ua and ra. sheetId is a nullable
 * Long and its getter passes null through, while rId is a primitive that defaults to 0. isUa and
 * isRa report an absent attribute as false.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_RevisionConflict")
public class CTRevisionConflict {

    @XmlAttribute(name = "sheetId")
    @XmlSchemaType(name = "unsignedInt")
    protected Long sheetId;
    @XmlAttribute(name = "rId", required = true)
    @XmlSchemaType(name = "unsignedInt")
    protected long rId;
    @XmlAttribute(name = "ua")
    protected Boolean ua;
    @XmlAttribute(name = "ra")
    protected Boolean ra;

    /**
     * Returns null when sheetId was not present, so the value needs a null check before unboxing.
     */
    public Long getSheetId() {
        return sheetId;
    }

    public void setSheetId(Long value) {
        this.sheetId = value;
    }

    public long getRId() {
        return rId;
    }

    public void setRId(long value) {
        this.rId = value;
    }

    /**
     * Unboxes with a default: null, meaning not present, becomes false.
     */
    public boolean isUa() {
        if (ua == null) {
            return false;
        } else {
            return ua;
        }
    }

    public void setUa(Boolean value) {
        this.ua = value;
    }

    public boolean isRa() {
        if (ra == null) {
            return false;
        } else {
            return ra;
        }
    }

    public void setRa(Boolean value) {
        this.ra = value;
    }

}
