package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_AlphaModulateEffect complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_AlphaModulateEffect", propOrder = { "cont" })
public class CTAlphaModulateEffect {

    // Required child element. The setter accepts null, and marshalling then produces no cont
    // element, which breaks the schema.
    @XmlElement(required = true)
    protected CTEffectContainer cont;

    /**
     * Gets the value of the cont property.
     * 
     * @return possible object is {@link CTEffectContainer }
     * 
     */
    public CTEffectContainer getCont() {
        return cont;
    }

    /**
     * Sets the value of the cont property.
     * 
     * @param value
     *            allowed object is {@link CTEffectContainer }
     * 
     */
    public void setCont(CTEffectContainer value) {
        this.cont = value;
    }

}
