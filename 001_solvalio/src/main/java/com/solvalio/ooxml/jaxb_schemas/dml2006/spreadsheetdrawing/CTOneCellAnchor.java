/*
 * Maps an anchor that places one drawing object by a starting cell marker and an explicit extent.
 * It has the same six alternative object slots and clientData flags as the absolute and two-cell
 * anchors. propOrder fixes the element order as from, ext, the slots, then clientData.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.spreadsheetdrawing;

import com.solvalio.ooxml.jaxb_schemas.dml2006.main.CTPositiveSize2D;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_OneCellAnchor", propOrder = {"from", "ext", "sp", "grpSp", "graphicFrame", "cxnSp", "pic", "contentPart", "clientData"})
public class CTOneCellAnchor {
	// Required in the schema mapping, but nothing here enforces it, and a null from is simply
	// omitted on write.
	@XmlElement(required = true)
	protected CTMarker from;
	@XmlElement(required = true)
	protected CTPositiveSize2D	ext;
	// These are alternative slots for the anchored object. Each non-null slot is written as its
	// own element, so setting a second slot does not clear the first.
	protected CTShape			sp;
	protected CTGroupShape		grpSp;
	protected CTGraphicalObjectFrame	graphicFrame;
	protected CTConnector		cxnSp;
	protected CTPicture			pic;
	protected CTRel				contentPart;
	@XmlElement(required = true)
	protected CTAnchorClientData clientData;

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

	public CTGraphicalObjectFrame getGraphicFrame() {
		return graphicFrame;
	}

	public void setGraphicFrame(CTGraphicalObjectFrame graphicFrame) {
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

	public CTRel getContentPart() {
		return contentPart;
	}

	public void setContentPart(CTRel contentPart) {
		this.contentPart = contentPart;
	}

	public CTAnchorClientData getClientData() {
		return clientData;
	}

	public void setClientData(CTAnchorClientData clientData) {
		this.clientData = clientData;
	}
}
