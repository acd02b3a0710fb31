/*
 * Wraps the val attribute of CT_LblAlgn, which the binding marks required and which, unlike its
 * sibling wrappers, has no fallback value.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_LblAlgn")
public class CTLblAlgn {

	@XmlAttribute(name = "val", required = true)
	protected STLblAlgn val;

	/**
	 * Returns null when the attribute was never read or set, so callers must check before use.
	 */
	public STLblAlgn getVal() {
		return val;
	}

	public void setVal(STLblAlgn value) {
		this.val = value;
	}

}
