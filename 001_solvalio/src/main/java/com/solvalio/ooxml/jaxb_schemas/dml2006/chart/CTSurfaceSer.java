/*
 * Binds one CT_SurfaceSer element: required idx and order, then optional tx, spPr, cat, val and
 * extLst, written in that order by JAXB field access. Unlike CTScatterSer it has no list children,
 * so every member has a plain get/set pair and reads null when absent.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import com.solvalio.ooxml.jaxb_schemas.dml2006.main.CTShapeProperties;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_SurfaceSer", propOrder = { "idx", "order", "tx", "spPr", "cat", "val", "extLst" })
public class CTSurfaceSer {

	// idx and order are separate values of the same type; nothing here keeps them equal or unique
	// across objects.
	@XmlElement(required = true)
	protected CTUnsignedInt idx;
	@XmlElement(required = true)
	protected CTUnsignedInt order;
	protected CTSerTx tx;
	protected CTShapeProperties spPr;
	// cat uses the axis data source type and val the numeric one, matching the xVal and yVal types
	// in CTScatterSer.
	protected CTAxDataSource cat;
	protected CTNumDataSource val;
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

	public CTAxDataSource getCat() {
		return cat;
	}

	public void setCat(CTAxDataSource value) {
		this.cat = value;
	}

	public CTNumDataSource getVal() {
		return val;
	}

	public void setVal(CTNumDataSource value) {
		this.val = value;
	}

	public CTExtensionList getExtLst() {
		return extLst;
	}

	public void setExtLst(CTExtensionList value) {
		this.extLst = value;
	}

}
