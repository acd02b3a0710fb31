package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CT_ChartsheetViews complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CT_ChartsheetViews">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="sheetView" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_ChartsheetView" maxOccurs="unbounded"/>
 *         &lt;element name="extLst" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_ExtensionList" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_ChartsheetViews", propOrder = {
    "sheetView",
    "extLst"
})
public class CTChartsheetViews {

    // The schema needs at least one sheetView. An empty list is still marshalled without
    // complaint, so callers must add a view themselves.
    @XmlElement(required = true)
    protected List<CTChartsheetView> sheetView;
    protected CTExtensionList extLst;

    /**
     * Gets the value of the sheetView property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the sheetView property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSheetView().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CTChartsheetView }
     * 
     * 
     */
    public List<CTChartsheetView> getSheetView() {
        // The list is created on first access, so this getter never returns null. Merely calling
        // it does not add any elements.
        if (sheetView == null) {
            sheetView = new ArrayList<CTChartsheetView>();
        }
        // This is the live list: adding to or removing from it changes this object directly.
        return this.sheetView;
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
