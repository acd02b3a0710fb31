package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Only attribute of the element; when val is absent the getter returns null, with no default
 * applied.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_PresetLineDashProperties")
public class CTPresetLineDashProperties {
    /**
     * The enum must cover every value met in input, or the attribute cannot be mapped to a
     * constant.
     */
    @XmlAttribute(name = "val")
    protected STPresetLineDashVal val;

    /**
     * Gets the value of the val property.
     * 
     * @return
     *     possible object is
     *     {@link STPresetLineDashVal }
     *     
     */
    public STPresetLineDashVal getVal() {
        return val;
    }

    /**
     * Sets the value of the val property.
     * 
     * @param value
     *     allowed object is
     *     {@link STPresetLineDashVal }
     *     
     */
    public void setVal(STPresetLineDashVal value) {
        this.val = value;
    }

}
