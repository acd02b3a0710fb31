/*
 * JAXB binding for CT_QueryTableFields: an optional repeated queryTableField element in a list and
 * an unsigned count attribute held as Long. Unlike the plain Long getters in sibling types,
 * getCount reports a missing attribute as 0. The list and count are independent, so adding fields
 * does not update count.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_QueryTableFields", propOrder = {
    "queryTableField"
})
public class CTQueryTableFields {

    // Without an @XmlElement annotation, the element name defaults to the field name
    // queryTableField.
    protected List<CTQueryTableField> queryTableField;
    @XmlAttribute(name = "count")
    @XmlSchemaType(name = "unsignedInt")
    protected Long count;

    public List<CTQueryTableField> getQueryTableField() {
        if (queryTableField == null) {
            queryTableField = new ArrayList<CTQueryTableField>();
        }
        return this.queryTableField;
    }

    // Unboxes with a default: when the attribute was absent or was set to null, this returns 0L
    // instead of throwing on unboxing.
    public long getCount() {
        if (count == null) {
            return 0L;
        } else {
            return count;
        }
    }

    public void setCount(Long value) {
        this.count = value;
    }

}
