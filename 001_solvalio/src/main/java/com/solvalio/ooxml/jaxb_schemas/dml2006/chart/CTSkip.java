/*
 * Carries one required val attribute as a primitive long, so an unset object reports 0 rather than
 * null and cannot signal absence.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Skip")
public class CTSkip {

	@XmlAttribute(name = "val", required = true)
	protected long val;

	public long getVal() {
		return val;
	}

	public void setVal(long value) {
		this.val = value;
	}

}
