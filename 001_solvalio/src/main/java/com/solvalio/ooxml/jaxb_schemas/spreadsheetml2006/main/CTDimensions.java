package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * The list of pivot dimensions is paired with a separate count attribute. The count is never
 * derived from the list.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Dimensions", propOrder = {
    "dimension"
})
public class CTDimensions {

    // This stays null until getDimension or unmarshalling creates it. An absent list marshals as
    // no elements.
    protected List<CTPivotDimension> dimension;
    // count is a Long so that a missing attribute stays null. It is not kept equal to the list
    // size. For example, adding three items leaves count unchanged unless setCount(3L) is called.
    @XmlAttribute(name = "count")
    @XmlSchemaType(name = "unsignedInt")
    protected Long count;

    /**
     * Gets the value of the dimension property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the dimension property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDimension().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CTPivotDimension }
     * 
     * 
     */
    public List<CTPivotDimension> getDimension() {
        // The list is created lazily, so callers never receive null. The first call on an empty
        // object stores a new empty list.
        if (dimension == null) {
            dimension = new ArrayList<CTPivotDimension>();
        }
        return this.dimension;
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
