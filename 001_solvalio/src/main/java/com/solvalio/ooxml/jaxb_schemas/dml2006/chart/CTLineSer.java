/*
 * Binds the CT_LineSer schema type: two required CTUnsignedInt children, idx and order, then
 * optional tx, spPr, marker, dLbls, errBars, cat, val, smooth and extLst, plus the repeated dPt
 * and trendline lists. JAXB accesses the fields directly and emits them in propOrder sequence.
 * Both CTLineChart and CTLine3DChart hold lists of this type.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import com.solvalio.ooxml.jaxb_schemas.dml2006.main.CTShapeProperties;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_LineSer", propOrder = { "idx", "order", "tx", "spPr", "marker", "dPt", "dLbls",
		"trendline", "errBars", "cat", "val", "smooth", "extLst" })
public class CTLineSer {

	// Marked required, yet a new instance holds null here until setIdx is called.
	@XmlElement(required = true)
	protected CTUnsignedInt idx;
	// Required like idx and likewise null on a new instance; nothing here checks how order relates
	// to idx.
	@XmlElement(required = true)
	protected CTUnsignedInt order;
	protected CTSerTx tx;
	protected CTShapeProperties spPr;
	// Holds a CTMarker, not the CTBoolean marker flag used on CTLineChart.
	protected CTMarker marker;
	// Repeated element; getDPt creates it lazily and there is no setter.
	protected List<CTDPt> dPt;
	protected CTDLbls dLbls;
	// Repeated element; getTrendline creates it lazily and there is no setter.
	protected List<CTTrendline> trendline;
	protected CTErrBars errBars;
	// The cat field takes a CTAxDataSource while val takes a CTNumDataSource, so the two sources
	// are not interchangeable.
	protected CTAxDataSource cat;
	protected CTNumDataSource val;
	protected CTBoolean smooth;
	protected CTExtensionList extLst;

	public CTUnsignedInt getIdx() {
		return this.idx;
	}

	public void setIdx(CTUnsignedInt value) {
		this.idx = value;
	}

	public CTUnsignedInt getOrder() {
		return this.order;
	}

	public void setOrder(CTUnsignedInt value) {
		this.order = value;
	}

	public CTSerTx getTx() {
		return this.tx;
	}

	public void setTx(CTSerTx value) {
		this.tx = value;
	}

	public CTShapeProperties getSpPr() {
		return this.spPr;
	}

	public void setSpPr(CTShapeProperties value) {
		this.spPr = value;
	}

	public CTMarker getMarker() {
		return this.marker;
	}

	public void setMarker(CTMarker value) {
		this.marker = value;
	}

	// Creates the list on first call and returns that same list; an empty list marshals to no dPt
	// elements.
	public List<CTDPt> getDPt() {
		if (this.dPt == null) {
			this.dPt = new ArrayList<>();
		}
		return this.dPt;
	}

	public CTDLbls getDLbls() {
		return this.dLbls;
	}

	public void setDLbls(CTDLbls value) {
		this.dLbls = value;
	}

	// Creates the list on first call and returns that same list; an empty list marshals to no
	// trendline elements.
	public List<CTTrendline> getTrendline() {
		if (this.trendline == null) {
			this.trendline = new ArrayList<>();
		}
		return this.trendline;
	}

	public CTErrBars getErrBars() {
		return this.errBars;
	}

	public void setErrBars(CTErrBars value) {
		this.errBars = value;
	}

	public CTAxDataSource getCat() {
		return this.cat;
	}

	public void setCat(CTAxDataSource value) {
		this.cat = value;
	}

	public CTNumDataSource getVal() {
		return this.val;
	}

	public void setVal(CTNumDataSource value) {
		this.val = value;
	}

	// Returns the wrapper or null; a null here does not fall back to the chart-level smooth
	// setting.
	public CTBoolean getSmooth() {
		return this.smooth;
	}

	public void setSmooth(CTBoolean value) {
		this.smooth = value;
	}

	public CTExtensionList getExtLst() {
		return this.extLst;
	}

	public void setExtLst(CTExtensionList value) {
		this.extLst = value;
	}

}
