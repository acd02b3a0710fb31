/*
 * Wraps the optional integer val attribute of CT_FirstSliceAng and reports 0 when the attribute is
 * absent.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_FirstSliceAng")
public class CTFirstSliceAng {

	@XmlAttribute(name = "val")
	protected Integer val;

	/**
	 * Unboxes the stored Integer, so a missing attribute and an explicit 0 both read as 0 and
	 * cannot be told apart here.
	 */
	public int getVal() {
		if (val == null) {
			return 0;
		} else {
			return val;
		}
	}

	/**
	 * Passing null clears the attribute, so it is left out when marshalled, while getVal goes back
	 * to returning 0.
	 */
	public void setVal(Integer value) {
		this.val = value;
	}

}
