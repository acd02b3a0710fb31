/*
 * Binds an optional val attribute of type STErrBarType. getVal falls back to STErrBarType.BOTH
 * when it is null, but only the getter applies that default, since JAXB reads the field.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_ErrBarType")
public class CTErrBarType {

    @XmlAttribute(name = "val")
    protected STErrBarType val;

    public STErrBarType getVal() {
	if ( val == null ) {
	    return STErrBarType.BOTH;
	} else {
	    return val;
	}
    }

    public void setVal( STErrBarType value ) {
	this.val = value;
    }

}
