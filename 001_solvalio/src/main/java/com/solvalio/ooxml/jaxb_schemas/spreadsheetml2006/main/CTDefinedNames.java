/*
 * Wraps the optional list of definedName entries. getDefinedName creates an empty ArrayList on
 * first call and returns the live list, so callers add or remove entries through it.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_DefinedNames", propOrder = {
	"definedName"
})
public class CTDefinedNames {

	protected List<CTDefinedName> definedName;

	public List<CTDefinedName> getDefinedName() {
		if (definedName == null) {
			definedName = new ArrayList<CTDefinedName>();
		}
		return this.definedName;
	}

}
