/*
 * JAXB binding for CT_FixedPercentage, whose only data is the val attribute kept as an unparsed
 * string.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_FixedPercentage")
public class CTFixedPercentage {

    /**
     * Stored as text, so any numeric parsing or range check is left to the caller.
     */
    @XmlAttribute(name = "val", required = true)
    protected String val;

    public String getVal() {
        return val;
    }

    public void setVal(String value) {
        this.val = value;
    }

}
