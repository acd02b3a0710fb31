/*
 * Wraps the optional STGrouping val attribute of CT_Grouping; a missing attribute reads as
 * STGrouping.STANDARD.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Grouping")
public class CTGrouping {

	@XmlAttribute(name = "val")
	protected STGrouping val;

	/**
	 * The fallback applies only on read; the field stays null, so marshalling an untouched
	 * instance writes no val attribute at all.
	 */
	public STGrouping getVal() {
		if (val == null) {
			return STGrouping.STANDARD;
		} else {
			return val;
		}
	}

	public void setVal(STGrouping value) {
		this.val = value;
	}

}
