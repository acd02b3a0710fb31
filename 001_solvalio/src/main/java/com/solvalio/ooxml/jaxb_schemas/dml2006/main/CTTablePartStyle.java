package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 					Table Part Style Text Style Info
 * 				
 * 
 * <p>Java class for CT_TablePartStyle complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CT_TablePartStyle">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="tcTxStyle" type="{http://schemas.openxmlformats.org/drawingml/2006/main}CT_TableStyleTextStyle" minOccurs="0"/>
 *         &lt;element name="tcStyle" type="{http://schemas.openxmlformats.org/drawingml/2006/main}CT_TableStyleCellStyle" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_TablePartStyle", propOrder = {
    "tcTxStyle",
    "tcStyle"
})
public class CTTablePartStyle {

    // Both parts are optional, and a null field means the element is left out when marshalling.
    // With field access JAXB reads this field directly, so the setters are not on the marshalling
    // path.
    protected CTTableStyleTextStyle tcTxStyle;
    // This element is written after tcTxStyle because propOrder fixes that sequence. Renaming
    // either field means updating the matching propOrder entry.
    protected CTTableStyleCellStyle tcStyle;

    /**
     * Gets the value of the tcTxStyle property.
     * 
     * @return
     *     possible object is
     *     {@link CTTableStyleTextStyle }
     *     
     */
    public CTTableStyleTextStyle getTcTxStyle() {
        // Returns null when the element was absent; no default is substituted.
        return tcTxStyle;
    }

    /**
     * Sets the value of the tcTxStyle property.
     * 
     * @param value
     *     allowed object is
     *     {@link CTTableStyleTextStyle }
     *     
     */
    public void setTcTxStyle(CTTableStyleTextStyle value) {
        this.tcTxStyle = value;
    }

    /**
     * Gets the value of the tcStyle property.
     * 
     * @return
     *     possible object is
     *     {@link CTTableStyleCellStyle }
     *     
     */
    public CTTableStyleCellStyle getTcStyle() {
        return tcStyle;
    }

    /**
     * Sets the value of the tcStyle property.
     * 
     * @param value
     *     allowed object is
     *     {@link CTTableStyleCellStyle }
     *     
     */
    public void setTcStyle(CTTableStyleCellStyle value) {
        this.tcStyle = value;
    }

}
