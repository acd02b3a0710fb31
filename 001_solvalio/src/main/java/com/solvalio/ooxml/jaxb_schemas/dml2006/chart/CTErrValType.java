/*
 * Binds an optional val attribute of type STErrValType. getVal returns STErrValType.FIXED_VAL
 * while the field is null, though JAXB still omits the unset attribute because it reads the field.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_ErrValType")
public class CTErrValType {

    @XmlAttribute(name = "val")
    protected STErrValType val;

    public STErrValType getVal() {
	if ( val == null ) {
	    return STErrValType.FIXED_VAL;
	} else {
	    return val;
	}
    }

    public void setVal( STErrValType value ) {
	this.val = value;
    }

}
