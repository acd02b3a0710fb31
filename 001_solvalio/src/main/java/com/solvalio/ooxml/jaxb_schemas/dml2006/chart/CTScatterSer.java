/*
 * Binds the CT_ScatterSer XML type to a Java object through JAXB field access, so the unmarshaller
 * writes straight into the fields and the getters and setters serve only Java callers. Single
 * child elements use plain get/set pairs, while the three repeating children (dPt, trendline,
 * errBars) are reached only through getters that create their list on first use. The propOrder
 * list fixes the order in which child elements are written, so a new field must also be placed
 * there.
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
@XmlType(name = "CT_ScatterSer", propOrder = { "idx", "order", "tx", "spPr", "marker", "dPt", "dLbls", "trendline", "errBars", "xVal", "yVal", "smooth", "extLst" })
public class CTScatterSer {

	// Marked required for the schema, yet setIdx accepts null; nothing in this class checks it.
	@XmlElement(required = true)
	protected CTUnsignedInt idx;
	@XmlElement(required = true)
	protected CTUnsignedInt order;
	protected CTSerTx tx;
	protected CTShapeProperties spPr;
	protected CTMarker marker;
	protected List<CTDPt> dPt;
	protected CTDLbls dLbls;
	protected List<CTTrendline> trendline;
	protected List<CTErrBars> errBars;
	// xVal takes the axis data source type while yVal takes the numeric one, so the two are not
	// interchangeable.
	protected CTAxDataSource xVal;
	protected CTNumDataSource yVal;
	protected CTBoolean smooth;
	protected CTExtensionList extLst;

	public CTUnsignedInt getIdx() {
		return idx;
	}

	public void setIdx(CTUnsignedInt value) {
		this.idx = value;
	}

	public CTUnsignedInt getOrder() {
		return order;
	}

	public void setOrder(CTUnsignedInt value) {
		this.order = value;
	}

	public CTSerTx getTx() {
		return tx;
	}

	public void setTx(CTSerTx value) {
		this.tx = value;
	}

	public CTShapeProperties getSpPr() {
		return spPr;
	}

	public void setSpPr(CTShapeProperties value) {
		this.spPr = value;
	}

	public CTMarker getMarker() {
		return marker;
	}

	public void setMarker(CTMarker value) {
		this.marker = value;
	}

	// No setter exists: callers add to or clear the returned live list, which is created empty on
	// the first call so this getter never returns null.
	public List<CTDPt> getDPt() {
		if (dPt == null) {
			dPt = new ArrayList<CTDPt>();
		}
		return this.dPt;
	}

	public CTDLbls getDLbls() {
		return dLbls;
	}

	public void setDLbls(CTDLbls value) {
		this.dLbls = value;
	}

	public List<CTTrendline> getTrendline() {
		if (trendline == null) {
			trendline = new ArrayList<CTTrendline>();
		}
		return this.trendline;
	}

	public List<CTErrBars> getErrBars() {
		if (errBars == null) {
			errBars = new ArrayList<CTErrBars>();
		}
		return this.errBars;
	}

	public CTAxDataSource getXVal() {
		return xVal;
	}

	public void setXVal(CTAxDataSource value) {
		this.xVal = value;
	}

	public CTNumDataSource getYVal() {
		return yVal;
	}

	public void setYVal(CTNumDataSource value) {
		this.yVal = value;
	}

	public CTBoolean getSmooth() {
		return smooth;
	}

	public void setSmooth(CTBoolean value) {
		this.smooth = value;
	}

	public CTExtensionList getExtLst() {
		return extLst;
	}

	public void setExtLst(CTExtensionList value) {
		this.extLst = value;
	}

}
