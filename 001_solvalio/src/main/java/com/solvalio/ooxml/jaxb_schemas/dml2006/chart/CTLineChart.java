/*
 * Binds the CT_LineChart schema type: a required grouping, optional varyColors, any number of
 * CTLineSer entries, optional dLbls, dropLines, hiLowLines, upDownBars, marker and smooth, a list
 * of axId values and extLst. JAXB accesses the fields directly and emits them in propOrder
 * sequence, so that order must not change. Each single child is a nullable reference that stays
 * null until set; ser and axId are lists that their getters create lazily and return for in-place
 * changes.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_LineChart", propOrder = { "grouping", "varyColors", "ser", "dLbls", "dropLines",
		"hiLowLines", "upDownBars", "marker", "smooth", "axId", "extLst" })
public class CTLineChart {

	// Required in the binding but null until set; once set, CTGrouping.getVal falls back to
	// STANDARD if its attribute is missing.
	@XmlElement(required = true)
	protected CTGrouping grouping;
	protected CTBoolean varyColors;
	protected List<CTLineSer> ser;
	protected CTDLbls dLbls;
	// The dropLines and hiLowLines fields share the CTChartLines type; only their element names,
	// taken from the field names, tell them apart in the XML.
	protected CTChartLines dropLines;
	protected CTChartLines hiLowLines;
	protected CTUpDownBars upDownBars;
	// At this level marker is a CTBoolean flag, unlike the CTMarker held by each CTLineSer.
	protected CTBoolean marker;
	// This chart-level smooth is separate from the smooth field on each CTLineSer; null here means
	// the element is absent.
	protected CTBoolean smooth;
	@XmlElement(required = true)
	protected List<CTUnsignedInt> axId;
	protected CTExtensionList extLst;

	public CTGrouping getGrouping() {
		return this.grouping;
	}

	public void setGrouping(CTGrouping value) {
		this.grouping = value;
	}

	public CTBoolean getVaryColors() {
		return this.varyColors;
	}

	public void setVaryColors(CTBoolean value) {
		this.varyColors = value;
	}

	// Creates the list on first call and returns that same list, so entries are added in place;
	// there is no setter.
	public List<CTLineSer> getSer() {
		if (this.ser == null) {
			this.ser = new ArrayList<>();
		}
		return this.ser;
	}

	public CTDLbls getDLbls() {
		return this.dLbls;
	}

	public void setDLbls(CTDLbls value) {
		this.dLbls = value;
	}

	public CTChartLines getDropLines() {
		return this.dropLines;
	}

	public void setDropLines(CTChartLines value) {
		this.dropLines = value;
	}

	public CTChartLines getHiLowLines() {
		return this.hiLowLines;
	}

	public void setHiLowLines(CTChartLines value) {
		this.hiLowLines = value;
	}

	public CTUpDownBars getUpDownBars() {
		return this.upDownBars;
	}

	public void setUpDownBars(CTUpDownBars value) {
		this.upDownBars = value;
	}

	public CTBoolean getMarker() {
		return this.marker;
	}

	public void setMarker(CTBoolean value) {
		this.marker = value;
	}

	public CTBoolean getSmooth() {
		return this.smooth;
	}

	public void setSmooth(CTBoolean value) {
		this.smooth = value;
	}

	// Lazily created like getSer; each entry marshals as one axId element, and an empty list
	// writes none even though the field is marked required.
	public List<CTUnsignedInt> getAxId() {
		if (this.axId == null) {
			this.axId = new ArrayList<>();
		}
		return this.axId;
	}

	public CTExtensionList getExtLst() {
		return this.extLst;
	}

	public void setExtLst(CTExtensionList value) {
		this.extLst = value;
	}

}
