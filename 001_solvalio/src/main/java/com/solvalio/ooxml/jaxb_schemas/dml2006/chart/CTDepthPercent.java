/*
 * Wraps an optional val attribute as a String. getVal substitutes "100%" when it is unset, but the
 * field stays null, so marshalling still leaves the attribute out.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_DepthPercent")
public class CTDepthPercent {

    @XmlAttribute(name = "val")
    protected String val;

    public String getVal() {
	if ( val == null ) {
	    return "100%";
	} else {
	    return val;
	}
    }

    public void setVal( String value ) {
	this.val = value;
    }

}
