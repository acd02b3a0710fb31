package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_AlphaOutsetEffect complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_AlphaOutsetEffect")
public class CTAlphaOutsetEffect {

    @XmlAttribute(name = "rad")
    protected String rad;

    /**
     * Gets the value of the rad property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getRad() {
        // An absent radius reads as "0", which is a string and not a number, so callers still have
        // to parse it.
        if (rad == null) {
            return "0";
        } else {
            return rad;
        }
    }

    /**
     * Sets the value of the rad property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setRad(String value) {
        this.rad = value;
    }

}
