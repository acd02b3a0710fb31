package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import com.solvalio.ooxml.jaxb_schemas.doc2006.sharedtypes.STVerticalAlignRun;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CT_VerticalAlignFontProperty complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CT_VerticalAlignFontProperty">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="val" use="required" type="{http://schemas.openxmlformats.org/officeDocument/2006/sharedTypes}ST_VerticalAlignRun" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_VerticalAlignFontProperty")
public class CTVerticalAlignFontProperty {

    /**
     * val is required, but no default is applied here, so getVal can return null.
     */
    @XmlAttribute(name = "val", required = true)
    protected STVerticalAlignRun val;

    /**
     * Gets the value of the val property.
     * 
     * @return
     *     possible object is
     *     {@link STVerticalAlignRun }
     *     
     */
    public STVerticalAlignRun getVal() {
        // Returns null when val was never set, unlike CTUnderlineProperty, which falls back to a
        // default.
        return val;
    }

    /**
     * Sets the value of the val property.
     * 
     * @param value
     *     allowed object is
     *     {@link STVerticalAlignRun }
     *     
     */
    public void setVal(STVerticalAlignRun value) {
        this.val = value;
    }

}
