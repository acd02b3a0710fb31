/*
 * Wraps an optional val attribute kept as raw text and reports "0%" when it is absent.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Overlap")
public class CTOverlap {

    @XmlAttribute(name = "val")
    protected String val;

    /**
     * Returns "0%" while val is null, otherwise the stored string unchanged; the text is never
     * parsed or range-checked.
     */
    public String getVal() {
        if (val == null) {
            return "0%";
        } else {
            return val;
        }
    }

    public void setVal(String value) {
        this.val = value;
    }

}
