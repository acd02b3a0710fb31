/*
 * Holds one DDE value: the required val child element as text and an optional t attribute giving
 * its type.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_DdeValue", propOrder = {
	"val"
})
public class CTDdeValue {

	@XmlElement(required = true)
	protected String val;
	@XmlAttribute(name = "t")
	protected STDdeValueType t;

	public String getVal() {
		return val;
	}

	public void setVal(String value) {
		this.val = value;
	}

	// A missing t reads as STDdeValueType.N. The field stays null, so marshalling leaves the
	// attribute out.
	public STDdeValueType getT() {
		if (t == null) {
			return STDdeValueType.N;
		} else {
			return t;
		}
	}

	public void setT(STDdeValueType value) {
		this.t = value;
	}

}
