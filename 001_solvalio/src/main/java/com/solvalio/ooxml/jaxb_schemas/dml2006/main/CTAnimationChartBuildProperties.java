package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_AnimationChartBuildProperties complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_AnimationChartBuildProperties")
public class CTAnimationChartBuildProperties {

    @XmlAttribute(name = "bld")
    protected String bld;
    @XmlAttribute(name = "animBg")
    protected Boolean animBg;

    /**
     * Gets the value of the bld property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getBld() {
        // A missing bld reads as "allAtOnce". The getter cannot tell an explicit "allAtOnce" apart
        // from an absent one, so check the field when that matters.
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
     * Gets the value of the animBg property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public boolean isAnimBg() {
        // An absent animBg reads as true, so a null from setAnimBg turns background animation on
        // rather than off.
        if (animBg == null) {
            return true;
        } else {
            return animBg;
        }
    }

    /**
     * Sets the value of the animBg property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setAnimBg(Boolean value) {
        this.animBg = value;
    }

}
