/*
 * Holds the required val attribute as an STErrDir with no default, so getVal returns null until
 * setVal is called or the attribute is read in.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_ErrDir")
public class CTErrDir {

    @XmlAttribute(name = "val", required = true)
    protected STErrDir val;

    public STErrDir getVal() {
	return val;
    }

    public void setVal( STErrDir value ) {
	this.val = value;
    }

}
