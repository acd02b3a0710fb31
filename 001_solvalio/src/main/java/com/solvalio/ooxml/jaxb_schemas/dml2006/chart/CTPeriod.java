/*
 * Wraps an optional long val attribute for CT_Period and reports 2 when it is absent.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Period")
public class CTPeriod {

    @XmlAttribute(name = "val")
    protected Long val;

    /**
     * Returns 2 while val is null, otherwise unboxes it; after setVal(12L) it returns 12, and
     * setVal(null) restores 2.
     */
    public long getVal() {
        if (val == null) {
            return 2;
        } else {
            return val;
        }
    }

    public void setVal(Long value) {
        this.val = value;
    }

}
