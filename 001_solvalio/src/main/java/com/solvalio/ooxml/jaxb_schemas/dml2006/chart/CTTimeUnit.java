/*
 * JAXB binding that carries a time-unit value in the val attribute, reading DAYS when it is unset.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_TimeUnit")
public class CTTimeUnit {

	@XmlAttribute(name = "val")
	protected STTimeUnit val;

	public STTimeUnit getVal() {
		// The default is not stored, so val stays null and the attribute is left out on
		// marshalling; setVal(null) brings the default back.
		if (val == null) {
			return STTimeUnit.DAYS;
		} else {
			return val;
		}
	}

	public void setVal(STTimeUnit value) {
		this.val = value;
	}

}
