package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * sheetName is required in the schema, but it is not enforced here.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_ExternalSheetNames", propOrder = {
    "sheetName"
})
public class CTExternalSheetNames {

    @XmlElement(required = true)
    protected List<CTExternalSheetName> sheetName;

    /**
     * Gets the value of the sheetName property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the sheetName property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSheetName().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CTExternalSheetName }
     * 
     * 
     */
    public List<CTExternalSheetName> getSheetName() {
        // The list is created lazily, and callers share the same live list.
        if (sheetName == null) {
            sheetName = new ArrayList<CTExternalSheetName>();
        }
        return this.sheetName;
    }

}
