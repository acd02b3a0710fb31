/*
 * JAXB binding for CT_RangeSets: a repeated rangeSet element, marked required, kept in a lazily
 * created list, plus an optional count attribute. Because xs:unsignedInt can reach 4294967295,
 * which int cannot hold, count is a Long; getCount returns null when the attribute is absent.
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
@XmlType(name = "CT_RangeSets", propOrder = {
    "rangeSet"
})
public class CTRangeSets {

    @XmlElement(required = true)
    protected List<CTRangeSet> rangeSet;
    @XmlAttribute(name = "count")
    @XmlSchemaType(name = "unsignedInt")
    protected Long count;

    // Never returns null; the returned list is the object's own, so changes to it are what gets
    // marshalled.
    public List<CTRangeSet> getRangeSet() {
        if (rangeSet == null) {
            rangeSet = new ArrayList<CTRangeSet>();
        }
        return this.rangeSet;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long value) {
        this.count = value;
    }

}
