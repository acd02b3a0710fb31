/*
 * Holds the repeated ext children of the CT_ExtensionList schema type, which JAXB binds through
 * the field directly.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_ExtensionList", propOrder = { "ext" })
public class CTExtensionList {

	protected List<CTExtension> ext;

	// Creates the list on first call and returns that same list, so callers add or remove entries
	// on it in place; there is no setter.
	public List<CTExtension> getExt() {
		if (ext == null) {
			ext = new ArrayList<>();
		}
		return this.ext;
	}

}
