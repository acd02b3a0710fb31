/*
 * Maps an anchor that spans a drawing object between two cell markers, from and to. It has the
 * same alternative object slots and clientData flags as the other anchors. The editAs attribute
 * selects an edit mode and defaults to twoCell when it is absent.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.spreadsheetdrawing;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_TwoCellAnchor", propOrder = {"from", "to", "sp", "grpSp", "graphicFrame", "cxnSp", "pic", "contentPart", "clientData"})
public class CTTwoCellAnchor {
	// Both markers share one type, so the from and to elements carry the same col, colOff, row and
	// rowOff content.
	@XmlElement(required = true)
	protected CTMarker			from;
	@XmlElement(required = true)
	protected CTMarker			to;
	protected CTShape			sp;
	protected CTGroupShape		grpSp;
	protected CTGraphicalObjectFrame	graphicFrame;
	protected CTConnector		cxnSp;
	protected CTPicture			pic;
	protected CTRel				contentPart;
	@XmlElement(required = true)
	protected CTAnchorClientData clientData;

	// Left null when absent so the attribute is omitted on write, while getEditAs supplies the
	// default.
	@XmlAttribute(name = "editAs")
	protected STEditAs			editAs;

	public CTMarker getFrom() {
		return from;
	}

	public void setFrom(CTMarker value) {
		this.from = value;
	}

	public CTMarker getTo() {
		return to;
	}

	public void setTo(CTMarker value) {
		this.to = value;
	}

	public CTShape getSp() {
		return sp;
	}

	public void setSp(CTShape value) {
		this.sp = value;
	}

	public CTGroupShape getGrpSp() {
		return grpSp;
	}

	public void setGrpSp(CTGroupShape value) {
		this.grpSp = value;
	}

	public CTGraphicalObjectFrame getGraphicFrame() {
		return graphicFrame;
	}

	public void setGraphicFrame(CTGraphicalObjectFrame value) {
		this.graphicFrame = value;
	}

	public CTConnector getCxnSp() {
		return cxnSp;
	}

	public void setCxnSp(CTConnector value) {
		this.cxnSp = value;
	}

	public CTPicture getPic() {
		return pic;
	}

	public void setPic(CTPicture value) {
		this.pic = value;
	}

	public CTRel getContentPart() {
		return contentPart;
	}

	public void setContentPart(CTRel value) {
		this.contentPart = value;
	}

	public CTAnchorClientData getClientData() {
		return clientData;
	}

	public void setClientData(CTAnchorClientData value) {
		this.clientData = value;
	}

	// Returns TWO_CELL for a missing attribute, so callers never get null. setEditAs(null) brings
	// that default back and drops the attribute from the output.
	public STEditAs getEditAs() {
		if (editAs == null) {
			return STEditAs.TWO_CELL;
		} else {
			return editAs;
		}
	}

	public void setEditAs(STEditAs value) {
		this.editAs = value;
	}

}
