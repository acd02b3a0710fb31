/*
 * Wraps the optional val attribute of CT_ScatterStyle; getVal reports STScatterStyle.MARKER when
 * the attribute is absent, but the field stays null, so that default is never written back out.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_ScatterStyle")
public class CTScatterStyle {

	@XmlAttribute(name = "val")
	protected STScatterStyle val;

	public STScatterStyle getVal() {
		if (val == null) {
			return STScatterStyle.MARKER;
		} else {
			return val;
		}
	}

	public void setVal(STScatterStyle value) {
		this.val = value;
	}

}
