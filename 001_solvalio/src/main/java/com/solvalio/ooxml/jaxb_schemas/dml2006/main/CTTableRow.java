package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 					Table Row
 * 				
 * 
 * <p>Java class for CT_TableRow complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CT_TableRow">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="tc" type="{http://schemas.openxmlformats.org/drawingml/2006/main}CT_TableCell" maxOccurs="unbounded"/>
 *         &lt;element name="extLst" type="{http://schemas.openxmlformats.org/drawingml/2006/main}CT_OfficeArtExtensionList" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="h" use="required" type="{http://schemas.openxmlformats.org/drawingml/2006/main}ST_Coordinate" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_TableRow", propOrder = {
    "tc",
    "extLst"
})
public class CTTableRow {

    // Created lazily by getTc, so the field stays null until first access. A null or empty list
    // writes no tc elements, and cells are written in list order.
    protected List<CTTableCell> tc;
    protected CTOfficeArtExtensionList extLst;
    // h is declared required, but nothing here checks it. A null value is simply omitted on output
    // unless schema validation is turned on.
    @XmlAttribute(name = "h", required = true)
    protected String h;

    /**
     * Gets the value of the tc property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the tc property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTc().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CTTableCell }
     * 
     * 
     */
    public List<CTTableCell> getTc() {
        // Creating the list here means getTc never returns null. Callers add cells to the returned
        // live list because there is no setter.
        if (tc == null) {
            tc = new ArrayList<CTTableCell>();
        }
        return this.tc;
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
     * Gets the value of the h property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getH() {
        // Kept as the raw attribute text with no parsing, so any numeric use must parse it and
        // handle malformed or missing values.
        return h;
    }

    /**
     * Sets the value of the h property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setH(String value) {
        this.h = value;
    }

}
