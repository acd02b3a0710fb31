/*
 * Wraps the optional val attribute; getVal yields STTickLblPos.NEXT_TO when it is absent, but the
 * field itself stays null, so the default is not written back out.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_TickLblPos")
public class CTTickLblPos {

	@XmlAttribute(name = "val")
	protected STTickLblPos val;

	public STTickLblPos getVal() {
		if (val == null) {
			return STTickLblPos.NEXT_TO;
		} else {
			return val;
		}
	}

	public void setVal(STTickLblPos value) {
		this.val = value;
	}

}
