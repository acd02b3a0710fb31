package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CT_NonVisualGroupDrawingShapeProps complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CT_NonVisualGroupDrawingShapeProps">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="grpSpLocks" type="{http://schemas.openxmlformats.org/drawingml/2006/main}CT_GroupLocking" minOccurs="0"/>
 *         &lt;element name="extLst" type="{http://schemas.openxmlformats.org/drawingml/2006/main}CT_OfficeArtExtensionList" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_NonVisualGroupDrawingShapeProps", propOrder = {
    "grpSpLocks",
    "extLst"
})
public class CTNonVisualGroupDrawingShapeProps {

    // Both fields stay null when the element is absent, because the schema marks each as optional
    // (minOccurs="0"). Callers must null-check them before use.
    protected CTGroupLocking grpSpLocks;
    // Under FIELD access, JAXB marshals these fields in propOrder sequence, so grpSpLocks always
    // precedes extLst in the output.
    protected CTOfficeArtExtensionList extLst;

    /**
     * Gets the value of the grpSpLocks property.
     * 
     * @return
     *     possible object is
     *     {@link CTGroupLocking }
     *     
     */
    public CTGroupLocking getGrpSpLocks() {
        // Returns null when grpSpLocks was absent in the source XML; no default object is
        // substituted.
        return grpSpLocks;
    }

    /**
     * Sets the value of the grpSpLocks property.
     * 
     * @param value
     *     allowed object is
     *     {@link CTGroupLocking }
     *     
     */
    public void setGrpSpLocks(CTGroupLocking value) {
        // Passing null removes the element from marshalled output.
        this.grpSpLocks = value;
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
        // Passing null drops extLst from the marshalled XML.
        this.extLst = value;
    }

}
