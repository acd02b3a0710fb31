/*
 * Holds an optional CTManualLayout and an optional CTExtensionList, which JAXB writes as
 * manualLayout then extLst, following propOrder.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Layout", propOrder = { "manualLayout", "extLst" })
public class CTLayout {

	protected CTManualLayout manualLayout;
	protected CTExtensionList extLst;

	// Returns null when no manualLayout element was read or set; unlike the list getters in this
	// package, nothing is created on demand.
	public CTManualLayout getManualLayout() {
		return manualLayout;
	}

	public void setManualLayout(CTManualLayout manualLayout) {
		this.manualLayout = manualLayout;
	}

	public CTExtensionList getExtLst() {
		return this.extLst;
	}

	public void setExtLst(CTExtensionList value) {
		this.extLst = value;
	}

}
