package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_AudioFile complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_AudioFile", propOrder = { "extLst" })
public class CTAudioFile {

    // Optional. It is written first because of propOrder, ahead of the attributes.
    protected CTOfficeArtExtensionList extLst;
    // Relationship id in the relationships namespace, not a path. It must be set before
    // marshalling because it is required.
    @XmlAttribute(name = "link", namespace = "http://schemas.openxmlformats.org/officeDocument/2006/relationships", required = true)
    protected String link;
    @XmlAttribute(name = "contentType")
    protected String contentType;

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

    /**
     * Gets the value of the link property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getLink() {
        return link;
    }

    /**
     * Sets the value of the link property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setLink(String value) {
        this.link = value;
    }

    /**
     * Gets the value of the contentType property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getContentType() {
        return contentType;
    }

    /**
     * Sets the value of the contentType property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setContentType(String value) {
        this.contentType = value;
    }

}
