/*
 * Wraps the required list of customSheetView entries. getCustomSheetView creates the list on first
 * call, so it never returns null. An empty list marshals to no child elements at all.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_CustomSheetViews", propOrder = {
	"customSheetView"
})
public class CTCustomSheetViews {

	@XmlElement(required = true)
	protected List<CTCustomSheetView> customSheetView;

	public List<CTCustomSheetView> getCustomSheetView() {
		if (customSheetView == null) {
			customSheetView = new ArrayList<CTCustomSheetView>();
		}
		return this.customSheetView;
	}

}
