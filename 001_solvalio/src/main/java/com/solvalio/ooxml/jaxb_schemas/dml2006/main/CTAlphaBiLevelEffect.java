package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_AlphaBiLevelEffect complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_AlphaBiLevelEffect")
public class CTAlphaBiLevelEffect {

    /**
     * Kept as an unparsed string, so callers must parse and range-check the threshold themselves.
     * Null leaves the required attribute missing on write.
     */
    @XmlAttribute(name = "thresh", required = true)
    protected String thresh;

    /**
     * Gets the value of the thresh property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getThresh() {
        return thresh;
    }

    /**
     * Sets the value of the thresh property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setThresh(String value) {
        this.thresh = value;
    }

}
