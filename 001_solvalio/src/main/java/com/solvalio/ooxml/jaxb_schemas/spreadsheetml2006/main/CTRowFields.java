/*
 * JAXB binding for CT_RowFields: a repeated field element, marked required, holding CTField
 * entries, plus an unsigned count attribute. getField creates the list lazily and returns it live,
 * while getCount reports an absent count as 0 rather than null.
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
@XmlType(name = "CT_RowFields", propOrder = {
    "field"
})
public class CTRowFields {

    @XmlElement(required = true)
    protected List<CTField> field;
    @XmlAttribute(name = "count")
    @XmlSchemaType(name = "unsignedInt")
    protected Long count;

    public List<CTField> getField() {
        if (field == null) {
            field = new ArrayList<CTField>();
        }
        return this.field;
    }

    // Example: with no count attribute the field is null and this returns 0L; with count="3" it
    // returns 3, whatever the list size is.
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
