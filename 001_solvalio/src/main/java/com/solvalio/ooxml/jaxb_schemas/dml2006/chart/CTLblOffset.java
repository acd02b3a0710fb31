/*
 * Wraps the optional string val attribute of CT_LblOffset and falls back to "100%" when it is
 * absent.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_LblOffset")
public class CTLblOffset {

	@XmlAttribute(name = "val")
	protected String val;

	/**
	 * Returns the stored text unparsed and unchecked; only a null field yields "100%".
	 */
	public String getVal() {
		if (val == null) {
			return "100%";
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
