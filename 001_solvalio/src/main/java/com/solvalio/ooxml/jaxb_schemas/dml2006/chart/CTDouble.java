/*
 * Holds the required val attribute as a primitive double, so an unset bean reads and marshals as
 * 0.0 instead of omitting the attribute.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Double")
public class CTDouble {

    @XmlAttribute(name = "val", required = true)
    protected double val;

    public double getVal() {
	return val;
    }

    public void setVal( double value ) {
	this.val = value;
    }

}
