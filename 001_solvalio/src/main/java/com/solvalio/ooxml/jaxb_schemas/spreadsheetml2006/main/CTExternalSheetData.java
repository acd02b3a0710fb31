package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * sheetId is required and stored as a primitive. refreshError is optional and stored as a Boolean.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_ExternalSheetData", propOrder = {
    "row"
})
public class CTExternalSheetData {

    protected List<CTExternalRow> row;
    // An unset sheetId reads as 0. A long is needed to hold the full unsignedInt range.
    @XmlAttribute(name = "sheetId", required = true)
    @XmlSchemaType(name = "unsignedInt")
    protected long sheetId;
    // null means the attribute is absent. The getter reports that case as false.
    @XmlAttribute(name = "refreshError")
    protected Boolean refreshError;

    /**
     * Gets the value of the row property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the row property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRow().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CTExternalRow }
     * 
     * 
     */
    public List<CTExternalRow> getRow() {
        // The list is created lazily, so getRow never returns null.
        if (row == null) {
            row = new ArrayList<CTExternalRow>();
        }
        return this.row;
    }

    /**
     * Gets the value of the sheetId property.
     * 
     */
    public long getSheetId() {
        return sheetId;
    }

    /**
     * Sets the value of the sheetId property.
     * 
     */
    public void setSheetId(long value) {
        this.sheetId = value;
    }

    /**
     * Gets the value of the refreshError property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public boolean isRefreshError() {
        // An absent attribute reads as false, so false and absent cannot be told apart through
        // this getter.
        if (refreshError == null) {
            return false;
        } else {
            return refreshError;
        }
    }

    /**
     * Sets the value of the refreshError property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setRefreshError(Boolean value) {
        // Setting null, rather than false, omits the attribute from the output.
        this.refreshError = value;
    }

}
