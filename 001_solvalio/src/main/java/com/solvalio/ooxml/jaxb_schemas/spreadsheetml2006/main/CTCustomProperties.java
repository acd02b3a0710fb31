/*
 * Wraps the required list of customPr entries for JAXB. getCustomPr creates an empty ArrayList on
 * first call and returns the same live list afterwards, so whatever is added through it is what
 * gets marshalled.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_CustomProperties", propOrder = {
	"customPr"
})
public class CTCustomProperties {

	@XmlElement(required = true)
	protected List<CTCustomProperty> customPr;

	public List<CTCustomProperty> getCustomPr() {
		if (customPr == null) {
			customPr = new ArrayList<CTCustomProperty>();
		}
		return this.customPr;
	}

}
