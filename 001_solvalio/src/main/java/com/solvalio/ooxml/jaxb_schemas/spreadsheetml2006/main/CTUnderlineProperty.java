package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CT_UnderlineProperty complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CT_UnderlineProperty">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="val" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}ST_UnderlineValues" default="single" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_UnderlineProperty")
public class CTUnderlineProperty {

    /**
     * Held as an object so that an absent val stays null and is omitted on marshal, even though
     * reads default to SINGLE.
     */
    @XmlAttribute(name = "val")
    protected STUnderlineValues val;

    /**
     * Gets the value of the val property.
     * 
     * @return
     *     possible object is
     *     {@link STUnderlineValues }
     *     
     */
    public STUnderlineValues getVal() {
        // Applies the schema default of single when val is missing. The field is left null.
        if (val == null) {
            return STUnderlineValues.SINGLE;
        } else {
            return val;
        }
    }

    /**
     * Sets the value of the val property.
     * 
     * @param value
     *     allowed object is
     *     {@link STUnderlineValues }
     *     
     */
    public void setVal(STUnderlineValues value) {
        this.val = value;
    }

}
