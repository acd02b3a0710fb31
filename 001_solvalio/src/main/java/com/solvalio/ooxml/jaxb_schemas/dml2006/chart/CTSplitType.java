/*
 * Wraps the optional val attribute; getVal falls back to STSplitType.AUTO when the attribute is
 * absent, leaving the field null so marshalling omits it.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_SplitType")
public class CTSplitType {

	@XmlAttribute(name = "val")
	protected STSplitType val;

	public STSplitType getVal() {
		if (val == null) {
			return STSplitType.AUTO;
		} else {
			return val;
		}
	}

	public void setVal(STSplitType value) {
		this.val = value;
	}

}
