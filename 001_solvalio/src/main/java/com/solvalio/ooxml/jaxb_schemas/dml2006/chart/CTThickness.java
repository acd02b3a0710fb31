/*
 * Keeps its required val attribute as an unparsed string with no default, so getVal returns null
 * if nothing was read or set.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Thickness")
public class CTThickness {

	@XmlAttribute(name = "val", required = true)
	protected String val;

	public String getVal() {
		return val;
	}

	public void setVal(String value) {
		this.val = value;
	}

}
