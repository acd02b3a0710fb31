package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CT_Consolidation complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CT_Consolidation">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="pages" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_Pages" minOccurs="0"/>
 *         &lt;element name="rangeSets" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_RangeSets"/>
 *       &lt;/sequence>
 *       &lt;attribute name="autoPage" type="{http://www.w3.org/2001/XMLSchema}boolean" default="true" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Consolidation", propOrder = {
    "pages",
    "rangeSets"
})
public class CTConsolidation {

    // pages is optional and is null when absent.
    protected CTPages pages;
    // rangeSets is required by the schema, but it is null until set or unmarshalled.
    @XmlElement(required = true)
    protected CTRangeSets rangeSets;
    @XmlAttribute(name = "autoPage")
    protected Boolean autoPage;

    /**
     * Gets the value of the pages property.
     * 
     * @return
     *     possible object is
     *     {@link CTPages }
     *     
     */
    public CTPages getPages() {
        return pages;
    }

    /**
     * Sets the value of the pages property.
     * 
     * @param value
     *     allowed object is
     *     {@link CTPages }
     *     
     */
    public void setPages(CTPages value) {
        this.pages = value;
    }

    /**
     * Gets the value of the rangeSets property.
     * 
     * @return
     *     possible object is
     *     {@link CTRangeSets }
     *     
     */
    public CTRangeSets getRangeSets() {
        return rangeSets;
    }

    /**
     * Sets the value of the rangeSets property.
     * 
     * @param value
     *     allowed object is
     *     {@link CTRangeSets }
     *     
     */
    public void setRangeSets(CTRangeSets value) {
        this.rangeSets = value;
    }

    /**
     * Gets the value of the autoPage property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public boolean isAutoPage() {
        // An absent autoPage reads as true, the schema default.
        if (autoPage == null) {
            return true;
        } else {
            return autoPage;
        }
    }

    /**
     * Sets the value of the autoPage property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setAutoPage(Boolean value) {
        this.autoPage = value;
    }

}
