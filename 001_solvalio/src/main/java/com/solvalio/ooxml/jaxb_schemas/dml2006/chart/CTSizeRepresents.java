/*
 * Wraps the optional val attribute; when it is missing, getVal returns STSizeRepresents.AREA
 * instead of null, while the stored field keeps null so the attribute is left out when marshalled.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_SizeRepresents")
public class CTSizeRepresents {

	@XmlAttribute(name = "val")
	protected STSizeRepresents val;

	public STSizeRepresents getVal() {
		if (val == null) {
			return STSizeRepresents.AREA;
		} else {
			return val;
		}
	}

	public void setVal(STSizeRepresents value) {
		this.val = value;
	}

}
