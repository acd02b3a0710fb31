/*
 * Wraps an optional short val attribute for CT_MarkerSize and reports 5 when the attribute is
 * absent.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_MarkerSize")
public class CTMarkerSize {

    @XmlAttribute(name = "val")
    protected Short val;

    
    /**
     * Returns 5 while val is null, otherwise unboxes it; a value set to 7 returns 7, and
     * setVal(null) brings back 5.
     */
    public short getVal() {
        if (val == null) {
            return 5;
        } else {
            return val;
        }
    }
    
    public void setVal(Short value) {
        this.val = value;
    }

}
