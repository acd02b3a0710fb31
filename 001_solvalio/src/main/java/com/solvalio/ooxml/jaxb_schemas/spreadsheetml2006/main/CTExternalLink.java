package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * externalBook, ddeLink and oleLink are separate nullable fields. Nothing here stops more than one
 * from being set.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_ExternalLink", propOrder = {
    "externalBook",
    "ddeLink",
    "oleLink",
    "extLst"
})
public class CTExternalLink {

    // This is null when the link is not to an external workbook.
    protected CTExternalBook externalBook;
    protected CTDdeLink ddeLink;
    protected CTOleLink oleLink;
    // The extension list is written after the three link kinds.
    protected CTExtensionList extLst;

    /**
     * Gets the value of the externalBook property.
     * 
     * @return
     *     possible object is
     *     {@link CTExternalBook }
     *     
     */
    public CTExternalBook getExternalBook() {
        return externalBook;
    }

    /**
     * Sets the value of the externalBook property.
     * 
     * @param value
     *     allowed object is
     *     {@link CTExternalBook }
     *     
     */
    public void setExternalBook(CTExternalBook value) {
        // Setting one link kind does not clear the others.
        this.externalBook = value;
    }

    /**
     * Gets the value of the ddeLink property.
     * 
     * @return
     *     possible object is
     *     {@link CTDdeLink }
     *     
     */
    public CTDdeLink getDdeLink() {
        return ddeLink;
    }

    /**
     * Sets the value of the ddeLink property.
     * 
     * @param value
     *     allowed object is
     *     {@link CTDdeLink }
     *     
     */
    public void setDdeLink(CTDdeLink value) {
        this.ddeLink = value;
    }

    /**
     * Gets the value of the oleLink property.
     * 
     * @return
     *     possible object is
     *     {@link CTOleLink }
     *     
     */
    public CTOleLink getOleLink() {
        return oleLink;
    }

    /**
     * Sets the value of the oleLink property.
     * 
     * @param value
     *     allowed object is
     *     {@link CTOleLink }
     *     
     */
    public void setOleLink(CTOleLink value) {
        this.oleLink = value;
    }

    /**
     * Gets the value of the extLst property.
     * 
     * @return
     *     possible object is
     *     {@link CTExtensionList }
     *     
     */
    public CTExtensionList getExtLst() {
        return extLst;
    }

    /**
     * Sets the value of the extLst property.
     * 
     * @param value
     *     allowed object is
     *     {@link CTExtensionList }
     *     
     */
    public void setExtLst(CTExtensionList value) {
        this.extLst = value;
    }

}
