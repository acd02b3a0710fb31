package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * count is independent of the fieldUsage list and is never recalculated.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_FieldsUsage", propOrder = {
    "fieldUsage"
})
public class CTFieldsUsage {

    // The field is null until first accessed.
    protected List<CTFieldUsage> fieldUsage;
    @XmlAttribute(name = "count")
    @XmlSchemaType(name = "unsignedInt")
    protected Long count;

    /**
     * Gets the value of the fieldUsage property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the fieldUsage property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFieldUsage().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CTFieldUsage }
     * 
     * 
     */
    public List<CTFieldUsage> getFieldUsage() {
        // The list is created lazily, so getFieldUsage never returns null.
        if (fieldUsage == null) {
            fieldUsage = new ArrayList<CTFieldUsage>();
        }
        return this.fieldUsage;
    }

    /**
     * Gets the value of the count property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getCount() {
        return count;
    }

    /**
     * Sets the value of the count property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setCount(Long value) {
        this.count = value;
    }

}
