/*
 * Maps an anchor that places one drawing object between two markers, from and to, in chart drawing
 * XML. It has the same shape as the absolute-size anchor, except that a second CTMarker takes the
 * place of the extent element.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chartdrawing;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The propOrder makes marshal write from, then to, then the object fields in the listed order.
 * Object fields left null are omitted.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_RelSizeAnchor", propOrder = { "from", "to", "sp",
		"grpSp", "graphicFrame", "cxnSp", "pic" })
public class CTRelSizeAnchor {

	@XmlElement(required = true)
	protected CTMarker from;

	// This field is marked required in the bound schema type, like from.
	@XmlElement(required = true)
	protected CTMarker to;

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

	public CTMarker getTo() {
		return to;
	}

	public void setTo(CTMarker to) {
		this.to = to;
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
