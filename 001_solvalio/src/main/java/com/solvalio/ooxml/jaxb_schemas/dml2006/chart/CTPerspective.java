/*
 * Wraps an optional short val attribute for CT_Perspective and reports 30 when it is absent.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Perspective")
public class CTPerspective {

    @XmlAttribute(name = "val")
    protected Short val;

    /**
     * Returns 30 while val is null, otherwise unboxes it; after setVal((short) 45) it returns 45,
     * and setVal(null) restores 30 and omits the attribute.
     */
    public short getVal() {
        if (val == null) {
            return 30;
        } else {
            return val;
        }
    }
    
    public void setVal(Short value) {
        this.val = value;
    }

}
