/*
 * Holds the required list of customWorkbookView entries for JAXB binding. The getter replaces a
 * null field with a new empty ArrayList and returns the live list. With no setter, callers fill it
 * by adding to that list, and unmarshalling fills it through field access.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_CustomWorkbookViews", propOrder = {
	"customWorkbookView"
})
public class CTCustomWorkbookViews {

	@XmlElement(required = true)
	protected List<CTCustomWorkbookView> customWorkbookView;

	public List<CTCustomWorkbookView> getCustomWorkbookView() {
		if (customWorkbookView == null) {
			customWorkbookView = new ArrayList<CTCustomWorkbookView>();
		}
		return this.customWorkbookView;
	}

}
