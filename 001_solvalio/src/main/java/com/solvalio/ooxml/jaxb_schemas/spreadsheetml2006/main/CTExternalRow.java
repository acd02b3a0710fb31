package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * This row pairs a list of cells with a required row index r.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_ExternalRow", propOrder = {
    "cell"
})
public class CTExternalRow {

    // The field is null until getCell is first called.
    protected List<CTExternalCell> cell;
    // r is a primitive long because it is required. A row built in code but never set keeps the
    // value 0. The unsignedInt range needs a long.
    @XmlAttribute(name = "r", required = true)
    @XmlSchemaType(name = "unsignedInt")
    protected long r;

    /**
     * Gets the value of the cell property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the cell property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCell().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CTExternalCell }
     * 
     * 
     */
    public List<CTExternalCell> getCell() {
        // The list is created lazily, so getCell never returns null.
        if (cell == null) {
            cell = new ArrayList<CTExternalCell>();
        }
        return this.cell;
    }

    /**
     * Gets the value of the r property.
     * 
     */
    public long getR() {
        return r;
    }

    /**
     * Sets the value of the r property.
     * 
     */
    public void setR(long value) {
        this.r = value;
    }

}
