/*
 * Holds the repeated r record elements, an optional extension list and an optional count
 * attribute. The record list is created on demand, while extLst and count are plain nullable
 * fields.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Per propOrder, every r element is written before extLst.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_PivotCacheRecords", propOrder = { "r", "extLst" })
public class CTPivotCacheRecords {

    // This list has no setter. Callers obtain it from getR() and fill it, which keeps one list per
    // instance.
    protected List<CTRecord> r;
    protected CTExtensionList extLst;
    @XmlAttribute(name = "count")
    @XmlSchemaType(name = "unsignedInt")
    protected Long count;

    // The getter creates an empty ArrayList on the first call, so it never returns null.
    public List<CTRecord> getR() {
        if (r == null) {
            r = new ArrayList<CTRecord>();
        }
        return this.r;
    }

    public CTExtensionList getExtLst() {
        return extLst;
    }

    public void setExtLst(CTExtensionList value) {
        this.extLst = value;
    }

    // The count may be null or differ from the number of records, because no code here links the
    // two.
    public Long getCount() {
        return count;
    }

    public void setCount(Long value) {
        this.count = value;
    }

}
