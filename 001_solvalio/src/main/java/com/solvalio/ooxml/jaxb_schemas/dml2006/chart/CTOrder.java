/*
 * Wraps an optional short val attribute for CT_Order and reports 2 when it is absent.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Order")
public class CTOrder {

    @XmlAttribute(name = "val")
    protected Short val;

    /**
     * Returns 2 while val is null, otherwise unboxes it; after setVal(4) it returns 4, and
     * setVal(null) restores 2.
     */
    public short getVal() {
        if (val == null) {
            return 2;
        } else {
            return val;
        }
    }

    public void setVal(Short value) {
        this.val = value;
    }

}
