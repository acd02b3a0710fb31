/*
 * Binds the CT_Line3DChart schema type: a required grouping, optional varyColors, any number of
 * CTLineSer entries, optional dLbls, dropLines and gapDepth, a list of axId values and extLst.
 * Fields are bound directly and written in propOrder sequence. It shares CTGrouping, CTLineSer,
 * CTChartLines and CTExtensionList with CTLineChart, but carries gapDepth where CTLineChart has
 * hiLowLines, upDownBars, marker and smooth.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Line3DChart", propOrder = { "grouping", "varyColors", "ser", "dLbls", "dropLines",
		"gapDepth", "axId", "extLst" })
public class CTLine3DChart {

	// Required in the binding but null until set; once set, CTGrouping.getVal falls back to
	// STANDARD if its own attribute is missing.
	@XmlElement(required = true)
	protected CTGrouping grouping;
	protected CTBoolean varyColors;
	protected List<CTLineSer> ser;
	protected CTDLbls dLbls;
	protected CTChartLines dropLines;
	// Reuses CTGapAmount, so a gapDepth element with no val attribute reads as "150%".
	protected CTGapAmount gapDepth;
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

	// Creates the list on first call and returns that same list for in-place changes; there is no
	// setter.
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

	public CTGapAmount getGapDepth() {
		return this.gapDepth;
	}

	public void setGapDepth(CTGapAmount value) {
		this.gapDepth = value;
	}

	// Lazily created like getSer; an empty list marshals to no axId elements even though the field
	// is marked required.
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
