package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_AlphaModulateFixedEffect complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_AlphaModulateFixedEffect")
public class CTAlphaModulateFixedEffect {

    @XmlAttribute(name = "amt")
    protected String amt;

    /**
     * Gets the value of the amt property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getAmt() {
        // An absent attribute reads as "100%". Setting null restores this default on read and
        // omits the attribute on write.
        if (amt == null) {
            return "100%";
        } else {
            return amt;
        }
    }

    /**
     * Sets the value of the amt property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setAmt(String value) {
        this.amt = value;
    }

}
