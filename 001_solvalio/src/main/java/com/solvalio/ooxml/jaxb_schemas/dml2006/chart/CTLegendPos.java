package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_LegendPos")
public class CTLegendPos {

	@XmlAttribute(name = "val")
	protected STLegendPos val;

	/**
	 * A missing val reads as R; the stored field stays null.
	 */
	public STLegendPos getVal() {
		if (val == null) {
			return STLegendPos.R;
		} else {
			return val;
		}
	}

	public void setVal(STLegendPos value) {
		this.val = value;
	}

}
