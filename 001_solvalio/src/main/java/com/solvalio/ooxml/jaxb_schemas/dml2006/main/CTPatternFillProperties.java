package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CT_PatternFillProperties complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CT_PatternFillProperties">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="fgClr" type="{http://schemas.openxmlformats.org/drawingml/2006/main}CT_Color" minOccurs="0"/>
 *         &lt;element name="bgClr" type="{http://schemas.openxmlformats.org/drawingml/2006/main}CT_Color" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="prst" type="{http://schemas.openxmlformats.org/drawingml/2006/main}ST_PresetPatternVal" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_PatternFillProperties", propOrder = {
    "fgClr",
    "bgClr"
})
public class CTPatternFillProperties {

    // Both colours are optional, so either may be null independently.
    protected CTColor fgClr;
    protected CTColor bgClr;
    // prst has no schema default, so the getter returns null when it is missing.
    @XmlAttribute(name = "prst")
    protected STPresetPatternVal prst;

    /**
     * Gets the value of the fgClr property.
     * 
     * @return
     *     possible object is
     *     {@link CTColor }
     *     
     */
    public CTColor getFgClr() {
        return fgClr;
    }

    /**
     * Sets the value of the fgClr property.
     * 
     * @param value
     *     allowed object is
     *     {@link CTColor }
     *     
     */
    public void setFgClr(CTColor value) {
        this.fgClr = value;
    }

    /**
     * Gets the value of the bgClr property.
     * 
     * @return
     *     possible object is
     *     {@link CTColor }
     *     
     */
    public CTColor getBgClr() {
        return bgClr;
    }

    /**
     * Sets the value of the bgClr property.
     * 
     * @param value
     *     allowed object is
     *     {@link CTColor }
     *     
     */
    public void setBgClr(CTColor value) {
        this.bgClr = value;
    }

    /**
     * Gets the value of the prst property.
     * 
     * @return
     *     possible object is
     *     {@link STPresetPatternVal }
     *     
     */
    public STPresetPatternVal getPrst() {
        // Null when the attribute is absent; callers must choose their own fallback pattern.
        return prst;
    }

    /**
     * Sets the value of the prst property.
     * 
     * @param value
     *     allowed object is
     *     {@link STPresetPatternVal }
     *     
     */
    public void setPrst(STPresetPatternVal value) {
        this.prst = value;
    }

}
