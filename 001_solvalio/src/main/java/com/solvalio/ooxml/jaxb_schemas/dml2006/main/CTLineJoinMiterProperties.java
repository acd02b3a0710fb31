/*
 * JAXB binding for CT_LineJoinMiterProperties, with one optional lim attribute held as a string.
 * Unlike the percent getters in sibling classes, getLim returns null when the attribute is absent.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_LineJoinMiterProperties")
public class CTLineJoinMiterProperties {

	@XmlAttribute(name = "lim")
	protected String lim;

	public String getLim() {
		return lim;
	}

	public void setLim(String value) {
		this.lim = value;
	}
}
