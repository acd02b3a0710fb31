/*
 * Wraps the required val attribute of CT_MarkerStyle, holding an STMarkerStyle enum value.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_MarkerStyle")
public class CTMarkerStyle {

    /**
     * Marked required, but the field is an object and starts null; nothing here fills a default or
     * rejects null.
     */
    @XmlAttribute(name = "val", required = true)
    protected STMarkerStyle val;

    
    public STMarkerStyle getVal() {
        return val;
    }

    
    public void setVal(STMarkerStyle value) {
        this.val = value;
    }

}
