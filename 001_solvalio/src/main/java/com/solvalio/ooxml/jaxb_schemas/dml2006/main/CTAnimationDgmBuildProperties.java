package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_AnimationDgmBuildProperties complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_AnimationDgmBuildProperties")
public class CTAnimationDgmBuildProperties {

    @XmlAttribute(name = "bld")
    protected String bld;
    @XmlAttribute(name = "rev")
    protected Boolean rev;

    /**
     * Gets the value of the bld property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getBld() {
        // The default is "allAtOnce", as in the chart build properties.
        if (bld == null) {
            return "allAtOnce";
        } else {
            return bld;
        }
    }

    /**
     * Sets the value of the bld property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setBld(String value) {
        this.bld = value;
    }

    /**
     * Gets the value of the rev property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public boolean isRev() {
        // An absent rev reads as false, meaning not reversed.
        if (rev == null) {
            return false;
        } else {
            return rev;
        }
    }

    /**
     * Sets the value of the rev property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setRev(Boolean value) {
        this.rev = value;
    }

}
