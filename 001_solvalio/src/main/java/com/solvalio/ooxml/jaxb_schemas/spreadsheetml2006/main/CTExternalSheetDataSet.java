package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * sheetData is required in the schema, but the list may still be empty in memory.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_ExternalSheetDataSet", propOrder = {
    "sheetData"
})
public class CTExternalSheetDataSet {

    @XmlElement(required = true)
    protected List<CTExternalSheetData> sheetData;

    /**
     * Gets the value of the sheetData property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the sheetData property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSheetData().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CTExternalSheetData }
     * 
     * 
     */
    public List<CTExternalSheetData> getSheetData() {
        // The list is created lazily, so getSheetData never returns null.
        if (sheetData == null) {
            sheetData = new ArrayList<CTExternalSheetData>();
        }
        return this.sheetData;
    }

}
