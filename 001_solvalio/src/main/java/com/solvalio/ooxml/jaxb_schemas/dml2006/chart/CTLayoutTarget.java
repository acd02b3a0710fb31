/*
 * Wraps the optional STLayoutTarget val attribute of CT_LayoutTarget; a missing attribute reads as
 * STLayoutTarget.OUTER.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_LayoutTarget")
public class CTLayoutTarget {

	@XmlAttribute(name = "val")
	protected STLayoutTarget val;

	/**
	 * The fallback applies only on read; the field stays null, so an untouched instance marshals
	 * without a val attribute.
	 */
	public STLayoutTarget getVal() {
		if (val == null) {
			return STLayoutTarget.OUTER;
		} else {
			return val;
		}
	}

	public void setVal(STLayoutTarget value) {
		this.val = value;
	}

}
