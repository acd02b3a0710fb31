/*
 * JAXB binding that carries a tick-mark value in the val attribute.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_TickMark")
public class CTTickMark {

	@XmlAttribute(name = "val")
	protected STTickMark val;

	public STTickMark getVal() {
		// A missing attribute leaves val null, and the default is returned without being stored,
		// so marshalling still leaves the attribute out.
		if (val == null) {
			return STTickMark.CROSS;
		} else {
			return val;
		}
	}

	public void setVal(STTickMark value) {
		this.val = value;
	}

}
