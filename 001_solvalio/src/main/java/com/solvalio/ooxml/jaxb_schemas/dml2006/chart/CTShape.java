/*
 * Wraps the optional val attribute; getVal reports STShape.BOX whenever the attribute is absent,
 * yet the field stays null, so the default is not written on marshalling.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Shape")
public class CTShape {

	@XmlAttribute(name = "val")
	protected STShape val;

	public STShape getVal() {
		if (val == null) {
			return STShape.BOX;
		} else {
			return val;
		}
	}

	public void setVal(STShape value) {
		this.val = value;
	}

}
