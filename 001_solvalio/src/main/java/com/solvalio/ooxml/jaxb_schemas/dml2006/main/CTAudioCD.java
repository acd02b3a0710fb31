package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_AudioCD complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_AudioCD", propOrder = { "st", "end", "extLst" })
public class CTAudioCD {

    // Both st and end are required. A null in either yields output that breaks the schema, and no
    // check here keeps end after st.
    @XmlElement(required = true)
    protected CTAudioCDTime st;
    @XmlElement(required = true)
    protected CTAudioCDTime end;
    protected CTOfficeArtExtensionList extLst;

    /**
     * Gets the value of the st property.
     * 
     * @return possible object is {@link CTAudioCDTime }
     * 
     */
    public CTAudioCDTime getSt() {
        return st;
    }

    /**
     * Sets the value of the st property.
     * 
     * @param value
     *            allowed object is {@link CTAudioCDTime }
     * 
     */
    public void setSt(CTAudioCDTime value) {
        this.st = value;
    }

    /**
     * Gets the value of the end property.
     * 
     * @return possible object is {@link CTAudioCDTime }
     * 
     */
    public CTAudioCDTime getEnd() {
        return end;
    }

    /**
     * Sets the value of the end property.
     * 
     * @param value
     *            allowed object is {@link CTAudioCDTime }
     * 
     */
    public void setEnd(CTAudioCDTime value) {
        this.end = value;
    }

    /**
     * Gets the value of the extLst property.
     * 
     * @return possible object is {@link CTOfficeArtExtensionList }
     * 
     */
    public CTOfficeArtExtensionList getExtLst() {
        return extLst;
    }

    /**
     * Sets the value of the extLst property.
     * 
     * @param value
     *            allowed object is {@link CTOfficeArtExtensionList }
     * 
     */
    public void setExtLst(CTOfficeArtExtensionList value) {
        this.extLst = value;
    }

}
