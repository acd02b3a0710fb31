/*
 * Binds the CT_Legend schema type: an optional legendPos, any number of CTLegendEntry items, then
 * layout, overlay, spPr, txPr and extLst. JAXB reads and writes the fields directly and emits
 * child elements in propOrder sequence, so reordering that list changes the XML produced. Each
 * single child is a plain nullable reference; only legendEntry is a list, and its getter creates
 * it lazily.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import com.solvalio.ooxml.jaxb_schemas.dml2006.main.CTShapeProperties;
import com.solvalio.ooxml.jaxb_schemas.dml2006.main.CTTextBody;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Legend", propOrder = { "legendPos", "legendEntry", "layout", "overlay", "spPr",
		"txPr", "extLst" })
public class CTLegend {

	// Null when the element is absent; when it is present but has no val attribute,
	// CTLegendPos.getVal supplies STLegendPos.R.
	protected CTLegendPos legendPos;
	protected List<CTLegendEntry> legendEntry;
	protected CTLayout layout;
	protected CTBoolean overlay;
	protected CTShapeProperties spPr;
	protected CTTextBody txPr;
	protected CTExtensionList extLst;

	public CTLegendPos getLegendPos() {
		return this.legendPos;
	}

	public void setLegendPos(CTLegendPos value) {
		this.legendPos = value;
	}

	// Creates the list on first call and returns that same list, so entries are added or removed
	// on it in place; there is no setter. Calling this on an empty instance leaves an empty list,
	// which marshals to no legendEntry elements.
	public List<CTLegendEntry> getLegendEntry() {
		if (this.legendEntry == null) {
			this.legendEntry = new ArrayList<>();
		}
		return this.legendEntry;
	}

	public CTLayout getLayout() {
		return this.layout;
	}

	public void setLayout(CTLayout value) {
		this.layout = value;
	}

	// Returns the CTBoolean wrapper itself, not a boolean; null means no overlay element was read
	// or set.
	public CTBoolean getOverlay() {
		return this.overlay;
	}

	public void setOverlay(CTBoolean value) {
		this.overlay = value;
	}

	// The spPr and txPr types come from the dml2006 main package, not this chart package.
	public CTShapeProperties getSpPr() {
		return this.spPr;
	}

	public void setSpPr(CTShapeProperties value) {
		this.spPr = value;
	}

	public CTTextBody getTxPr() {
		return this.txPr;
	}

	public void setTxPr(CTTextBody value) {
		this.txPr = value;
	}

	// Returns null when absent; callers that need extensions must create a CTExtensionList and set
	// it here first.
	public CTExtensionList getExtLst() {
		return this.extLst;
	}

	public void setExtLst(CTExtensionList value) {
		this.extLst = value;
	}

}
