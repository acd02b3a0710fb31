package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Wraps a single required val attribute. A null val is written as missing, so setVal should be
 * called before marshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_DLblPos")
public class CTDLblPos {

    @XmlAttribute(name = "val", required = true)
    protected STDLblPos val;

    public STDLblPos getVal() {
	return val;
    }

    public void setVal( STDLblPos value ) {
	this.val = value;
    }

}
