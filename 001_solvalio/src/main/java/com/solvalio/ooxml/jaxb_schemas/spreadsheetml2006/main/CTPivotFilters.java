/*
 * Binds filter children and an optional count. Unlike the sibling classes, this count getter
 * returns a primitive with a default.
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
@XmlType(name = "CT_PivotFilters", propOrder = { "filter" })
public class CTPivotFilters {

    // The list is optional and created on demand by getFilter().
    protected List<CTPivotFilter> filter;
    @XmlAttribute(name = "count")
    @XmlSchemaType(name = "unsignedInt")
    protected Long count;

    public List<CTPivotFilter> getFilter() {
        if (filter == null) {
            filter = new ArrayList<CTPivotFilter>();
        }
        return this.filter;
    }

    // Returns 0 when the attribute is absent instead of null. The field stays null, so marshalling
    // still omits the count.
    public long getCount() {
        if (count == null) {
            // This return lets the method produce a primitive long without unboxing null.
            return 0;
        }
        return count;
    }

    public void setCount(Long value) {
        this.count = value;
    }

}
