/*
 * Wraps the customSheetView child list for JAXB. The getter creates an empty list when the field
 * is null and returns the live list, which callers change directly because there is no setter.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_CustomChartsheetViews", propOrder = {
	"customSheetView"
})
public class CTCustomChartsheetViews {

	// Not marked required, so an object with an empty list is still valid for binding.
	protected List<CTCustomChartsheetView> customSheetView;

	public List<CTCustomChartsheetView> getCustomSheetView() {
		if (customSheetView == null) {
			customSheetView = new ArrayList<CTCustomChartsheetView>();
		}
		return this.customSheetView;
	}

}
