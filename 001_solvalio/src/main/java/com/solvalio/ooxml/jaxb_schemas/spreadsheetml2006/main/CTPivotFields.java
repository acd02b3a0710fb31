/*
 * Binds the pivotField children and an optional count attribute. The list is created lazily and
 * edited in place.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_PivotFields", propOrder = { "pivotField" })
public class CTPivotFields {

    // Required by the schema, but the list starts null and becomes an empty list on the first
    // getPivotField() call.
    @XmlElement(required = true)
    protected List<CTPivotField> pivotField;
    // Count is stored as given. Adding fields to the list leaves this value unchanged.
    @XmlAttribute(name = "count")
    @XmlSchemaType(name = "unsignedInt")
    protected Long count;

    // There is no setter, so replacing the contents means clearing and refilling this returned
    // list.
    public List<CTPivotField> getPivotField() {
        if (pivotField == null) {
            pivotField = new ArrayList<CTPivotField>();
        }
        return this.pivotField;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long value) {
        this.count = value;
    }

}
