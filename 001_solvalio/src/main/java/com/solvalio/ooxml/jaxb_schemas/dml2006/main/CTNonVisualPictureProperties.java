package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CT_NonVisualPictureProperties complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CT_NonVisualPictureProperties">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="picLocks" type="{http://schemas.openxmlformats.org/drawingml/2006/main}CT_PictureLocking" minOccurs="0"/>
 *         &lt;element name="extLst" type="{http://schemas.openxmlformats.org/drawingml/2006/main}CT_OfficeArtExtensionList" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="preferRelativeResize" type="{http://www.w3.org/2001/XMLSchema}boolean" default="true" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_NonVisualPictureProperties", propOrder = {
    "picLocks",
    "extLst"
})
public class CTNonVisualPictureProperties {

    // picLocks and extLst are optional elements, so they are null when missing.
    protected CTPictureLocking picLocks;
    protected CTOfficeArtExtensionList extLst;
    // Boxed Boolean keeps "attribute absent" (null) distinct from an explicit false. That way a
    // round trip does not write a default the source never had.
    @XmlAttribute(name = "preferRelativeResize")
    protected Boolean preferRelativeResize;

    /**
     * Gets the value of the picLocks property.
     * 
     * @return
     *     possible object is
     *     {@link CTPictureLocking }
     *     
     */
    public CTPictureLocking getPicLocks() {
        return picLocks;
    }

    /**
     * Sets the value of the picLocks property.
     * 
     * @param value
     *     allowed object is
     *     {@link CTPictureLocking }
     *     
     */
    public void setPicLocks(CTPictureLocking value) {
        this.picLocks = value;
    }

    /**
     * Gets the value of the extLst property.
     * 
     * @return
     *     possible object is
     *     {@link CTOfficeArtExtensionList }
     *     
     */
    public CTOfficeArtExtensionList getExtLst() {
        return extLst;
    }

    /**
     * Sets the value of the extLst property.
     * 
     * @param value
     *     allowed object is
     *     {@link CTOfficeArtExtensionList }
     *     
     */
    public void setExtLst(CTOfficeArtExtensionList value) {
        this.extLst = value;
    }

    /**
     * Gets the value of the preferRelativeResize property.
     * 
     */
    public boolean isPreferRelativeResize() {
        // Null means the attribute was omitted, which maps to the schema default of true. Only an
        // explicit false turns relative resize off.
        if (preferRelativeResize == null) {
            return true;
        } else {
            return preferRelativeResize;
        }
    }

    /**
     * Sets the value of the preferRelativeResize property.
     * 
     */
    public void setPreferRelativeResize(Boolean value) {
        // Setting null restores the default-true reading and leaves the attribute out when
        // marshalling.
        this.preferRelativeResize = value;
    }

}
