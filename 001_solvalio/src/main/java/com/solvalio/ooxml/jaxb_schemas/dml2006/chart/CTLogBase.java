/*
 * Holds the single required double attribute val of the CT_LogBase schema type, which JAXB reads
 * and writes straight through the field.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_LogBase")
public class CTLogBase {

    /**
     * As a primitive the field holds 0.0 until set, so it cannot be absent when the object is
     * marshalled.
     */
    @XmlAttribute(name = "val", required = true)
    protected double val;

    public double getVal() {
        return val;
    }

    public void setVal(double value) {
        this.val = value;
    }

}
