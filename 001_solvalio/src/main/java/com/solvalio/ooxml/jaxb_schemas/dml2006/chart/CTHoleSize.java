/*
 * Wraps the optional string val attribute of CT_HoleSize and falls back to "10%" when it is
 * absent.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_HoleSize")
public class CTHoleSize {

	@XmlAttribute(name = "val")
	protected String val;

	/**
	 * Returns the stored text unparsed and unchecked; only a null field yields "10%".
	 */
	public String getVal() {
		if (val == null) {
			return "10%";
		} else {
			return val;
		}
	}

	/**
	 * Setting null drops the attribute when marshalled.
	 */
	public void setVal(String value) {
		this.val = value;
	}

}
