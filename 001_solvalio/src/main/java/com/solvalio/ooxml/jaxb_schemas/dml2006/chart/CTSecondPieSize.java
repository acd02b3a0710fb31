/*
 * Holds the optional val attribute as an unparsed string; getVal substitutes "75%" when it is
 * missing while the field itself stays null, so marshalling omits the attribute.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_SecondPieSize")
public class CTSecondPieSize {

	@XmlAttribute(name = "val")
	protected String val;

	public String getVal() {
		if (val == null) {
			return "75%";
		} else {
			return val;
		}
	}

	public void setVal(String value) {
		this.val = value;
	}

}
