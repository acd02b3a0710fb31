package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_AlphaReplaceEffect complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_AlphaReplaceEffect")
public class CTAlphaReplaceEffect {

    /**
     * Required attribute with no default: the getter returns null until a value is set or
     * unmarshalled.
     */
    @XmlAttribute(name = "a", required = true)
    protected String a;

    /**
     * Gets the value of the a property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getA() {
        return a;
    }

    /**
     * Sets the value of the a property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setA(String value) {
        this.a = value;
    }

}
