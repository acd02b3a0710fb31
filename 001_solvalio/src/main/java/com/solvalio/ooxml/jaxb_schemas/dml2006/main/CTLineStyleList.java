/*
 * JAXB binding for CT_LineStyleList, a repeated ln element of CTLineProperties.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_LineStyleList", propOrder = { "ln" })
public class CTLineStyleList {

	@XmlElement(required = true)
	protected List<CTLineProperties> ln;

	// Creates the list on first use and returns the live list itself, so callers add or remove
	// entries through it. There is no setter.
	public List<CTLineProperties> getLn() {
		if (ln == null) {
			ln = new ArrayList<CTLineProperties>();
		}
		return this.ln;
	}
}
