/*
 * JAXB binding that carries a trendline type in the val attribute, reading LINEAR when it is
 * unset.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_TrendlineType")
public class CTTrendlineType {

	@XmlAttribute(name = "val")
	protected STTrendlineType val;

	public STTrendlineType getVal() {
		// The default is only returned, not stored, so an unset val is still left out when
		// marshalled.
		if (val == null) {
			return STTrendlineType.LINEAR;
		} else {
			return val;
		}
	}

	public void setVal(STTrendlineType value) {
		this.val = value;
	}

}
