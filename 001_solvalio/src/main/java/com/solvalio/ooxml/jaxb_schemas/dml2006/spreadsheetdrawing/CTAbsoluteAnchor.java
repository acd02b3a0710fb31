/*
 * Maps an anchor that places one drawing object on a sheet by absolute position and size instead
 * of cell markers. pos gives the point, ext gives the extent and clientData carries the sheet
 * behaviour flags. The other six fields are alternative slots for the anchored object. Marshalling
 * writes the non-null fields as elements in propOrder order, so reordering that list changes the
 * XML output.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.spreadsheetdrawing;

import com.solvalio.ooxml.jaxb_schemas.dml2006.main.CTPoint2D;
import com.solvalio.ooxml.jaxb_schemas.dml2006.main.CTPositiveSize2D;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * With field access, JAXB reads and writes the fields directly, so the getters and setters take no
 * part in marshalling or unmarshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_AbsoluteAnchor", propOrder = {"pos", "ext", "sp", "grpSp", "graphicFrame", "cxnSp", "pic", "contentPart", "clientData"})
public class CTAbsoluteAnchor {
	@XmlElement(required = true)
	protected CTPoint2D			pos;
	@XmlElement(required = true)
	protected CTPositiveSize2D	ext;
	// Nothing here stops several of these slots being set at once, and each non-null slot is
	// written as its own element.
	protected CTShape			sp;
	protected CTGroupShape		grpSp;
	protected CTGraphicalObjectFrame	graphicFrame;
	protected CTConnector		cxnSp;
	protected CTPicture			pic;
	protected CTRel				contentPart;
	@XmlElement(required = true)
	protected CTAnchorClientData clientData;

	public CTAnchorClientData getClientData() {
		return clientData;
	}

	public void setClientData(CTAnchorClientData clientData) {
		this.clientData = clientData;
	}

	public CTConnector getCxnSp() {
		return cxnSp;
	}

	public void setCxnSp(CTConnector cxnSp) {
		this.cxnSp = cxnSp;
	}

	public CTRel getContentPart() {
		return contentPart;
	}

	public void setContentPart(CTRel contentPart) {
		this.contentPart = contentPart;
	}

	public CTPositiveSize2D getExt() {
		return ext;
	}

	public void setExt(CTPositiveSize2D ext) {
		this.ext = ext;
	}

	public CTPoint2D getPos() {
		return pos;
	}

	public void setPos(CTPoint2D pos) {
		this.pos = pos;
	}

	public CTPicture getPic() {
		return pic;
	}

	public void setPic(CTPicture pic) {
		this.pic = pic;
	}

	public CTGraphicalObjectFrame getGraphicFrame() {
		return graphicFrame;
	}

	public void setGraphicFrame(CTGraphicalObjectFrame graphicFrame) {
		this.graphicFrame = graphicFrame;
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
}
