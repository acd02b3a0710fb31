/*
 * Wraps an optional STOrientation val attribute and reports MIN_MAX when it is absent.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Orientation")
public class CTOrientation {

    @XmlAttribute(name = "val")
    protected STOrientation val;

    /**
     * Returns STOrientation.MIN_MAX while val is null, otherwise the stored value; setting null
     * brings back MIN_MAX and omits the attribute.
     */
    public STOrientation getVal() {
        if (val == null) {
            return STOrientation.MIN_MAX;
        } else {
            return val;
        }
    }

    public void setVal(STOrientation value) {
        this.val = value;
    }

}
