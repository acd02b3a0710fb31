package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * Java class for CT_AnimationDgmElement complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_AnimationDgmElement")
public class CTAnimationDgmElement {

    /**
     * CollapsedStringAdapter trims the id and collapses its inner whitespace when it is read.
     */
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String id;
    @XmlAttribute(name = "bldStep")
    protected STDgmBuildStep bldStep;

    /**
     * Gets the value of the id property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getId() {
        // A missing id reads as the all-zero GUID string and never as null, so every element
        // without an id compares equal.
        if (id == null) {
            return "{00000000-0000-0000-0000-000000000000}";
        } else {
            return id;
        }
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Gets the value of the bldStep property.
     * 
     * @return possible object is {@link STDgmBuildStep }
     * 
     */
    public STDgmBuildStep getBldStep() {
        // An absent bldStep reads as SP.
        if (bldStep == null) {
            return STDgmBuildStep.SP;
        } else {
            return bldStep;
        }
    }

    /**
     * Sets the value of the bldStep property.
     * 
     * @param value
     *            allowed object is {@link STDgmBuildStep }
     * 
     */
    public void setBldStep(STDgmBuildStep value) {
        this.bldStep = value;
    }

}
