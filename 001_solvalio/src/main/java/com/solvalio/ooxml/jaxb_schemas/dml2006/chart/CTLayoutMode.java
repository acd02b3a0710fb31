/*
 * Wraps the optional STLayoutMode val attribute of CT_LayoutMode; a missing attribute reads as
 * STLayoutMode.FACTOR.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_LayoutMode")
public class CTLayoutMode {

	@XmlAttribute(name = "val")
	protected STLayoutMode val;

	/**
	 * The fallback applies only on read; the field stays null, so an untouched instance marshals
	 * without a val attribute.
	 */
	public STLayoutMode getVal() {
		if (val == null) {
			return STLayoutMode.FACTOR;
		} else {
			return val;
		}
	}

	public void setVal(STLayoutMode value) {
		this.val = value;
	}

}
