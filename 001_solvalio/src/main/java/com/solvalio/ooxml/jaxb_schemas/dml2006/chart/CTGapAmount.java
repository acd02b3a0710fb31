/*
 * Wraps the optional string val attribute of CT_GapAmount and falls back to "150%" when it is
 * absent.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_GapAmount")
public class CTGapAmount {

	@XmlAttribute(name = "val")
	protected String val;

	/**
	 * Returns the stored text as is, with no parsing or range check; only a null field yields
	 * "150%".
	 */
	public String getVal() {
		if (val == null) {
			return "150%";
		} else {
			return val;
		}
	}

	/**
	 * Setting null drops the attribute from marshalled output.
	 */
	public void setVal(String value) {
		this.val = value;
	}

}
