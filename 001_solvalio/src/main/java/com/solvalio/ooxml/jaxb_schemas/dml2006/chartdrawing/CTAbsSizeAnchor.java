/*
 * Maps an anchor that places one drawing object by a start marker plus an absolute extent, for
 * JAXB binding of chart drawing XML. JAXB reads and writes the fields directly in the propOrder
 * sequence, and the accessors only return or replace the stored references.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chartdrawing;

import com.solvalio.ooxml.jaxb_schemas.dml2006.main.CTPositiveSize2D;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access means JAXB bypasses the getters and setters during unmarshal and marshal. The
 * propOrder fixes the order in which elements are written: from, ext, then the object fields in
 * the listed order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_AbsSizeAnchor", propOrder = { "from", "ext", "sp",
		"grpSp", "graphicFrame", "cxnSp", "pic" })
public class CTAbsSizeAnchor {

	@XmlElement(required = true)
	protected CTMarker from;

	@XmlElement(required = true)
	protected CTPositiveSize2D ext;

	// An object field left null is simply not written on marshal, and nothing here stops more than
	// one of them being set.
	protected CTShape sp;

	protected CTGroupShape grpSp;

	protected CTGraphicFrame graphicFrame;

	protected CTConnector cxnSp;

	protected CTPicture pic;

	public CTMarker getFrom() {
		return from;
	}

	public void setFrom(CTMarker from) {
		this.from = from;
	}

	public CTPositiveSize2D getExt() {
		return ext;
	}

	public void setExt(CTPositiveSize2D ext) {
		this.ext = ext;
	}

	public CTShape getSp() {
		return sp;
	}

	public void setSp(CTShape sp) {
		this.sp = sp;
	}

	public CTGroupShape getGrpSp() {
		return grpSp;
	}

	public void setGrpSp(CTGroupShape grpSp) {
		this.grpSp = grpSp;
	}

	public CTGraphicFrame getGraphicFrame() {
		return graphicFrame;
	}

	public void setGraphicFrame(CTGraphicFrame graphicFrame) {
		this.graphicFrame = graphicFrame;
	}

	public CTConnector getCxnSp() {
		return cxnSp;
	}

	public void setCxnSp(CTConnector cxnSp) {
		this.cxnSp = cxnSp;
	}

	public CTPicture getPic() {
		return pic;
	}

	public void setPic(CTPicture pic) {
		this.pic = pic;
	}

}
