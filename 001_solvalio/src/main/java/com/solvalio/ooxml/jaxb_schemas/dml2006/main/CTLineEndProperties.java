/*
 * JAXB binding for CT_LineEndProperties, carrying the type, w and len attributes of one line end.
 * CTLineProperties uses it for both headEnd and tailEnd.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_LineEndProperties")
public class CTLineEndProperties {

	/**
	 * All three attributes are optional, and the getters return null when one is absent, leaving
	 * any default to the caller.
	 */
	@XmlAttribute(name = "type")
	protected STLineEndType type;
	@XmlAttribute(name = "w")
	protected STLineEndWidth w;
	@XmlAttribute(name = "len")
	protected STLineEndLength len;

	public STLineEndType getType() {
		return type;
	}

	public void setType(STLineEndType value) {
		this.type = value;
	}

	public STLineEndWidth getW() {
		return w;
	}

	public void setW(STLineEndWidth value) {
		this.w = value;
	}

	public STLineEndLength getLen() {
		return len;
	}

	public void setLen(STLineEndLength value) {
		this.len = value;
	}
}
