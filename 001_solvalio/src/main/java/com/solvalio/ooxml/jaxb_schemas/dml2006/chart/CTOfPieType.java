/*
 * Wraps an optional STOfPieType val attribute and reports PIE when it is absent.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_OfPieType")
public class CTOfPieType {

    @XmlAttribute(name = "val")
    protected STOfPieType val;

    /**
     * Returns STOfPieType.PIE while val is null, otherwise the stored value; setVal(null) brings
     * back PIE and leaves the attribute out on output.
     */
    public STOfPieType getVal() {
        if (val == null) {
            return STOfPieType.PIE;
        } else {
            return val;
        }
    }

    /**
     * Sets the value of the val property.
     * 
     */
    public void setVal(STOfPieType value) {
        this.val = value;
    }

}
