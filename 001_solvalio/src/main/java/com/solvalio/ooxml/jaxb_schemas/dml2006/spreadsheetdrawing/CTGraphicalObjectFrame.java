/*
 * Maps a graphic frame in a sheet drawing: its non-visual properties, its 2D transform, the
 * graphic it holds and two optional attributes. The three elements are written in propOrder order.
 * macro is written only when it is non-null, and fPublished only when it has been set.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.spreadsheetdrawing;

import com.solvalio.ooxml.jaxb_schemas.dml2006.main.CTGraphicalObject;
import com.solvalio.ooxml.jaxb_schemas.dml2006.main.CTTransform2D;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_GraphicalObjectFrame", propOrder = {"nvGraphicFramePr", "xfrm", "graphic"})
public class CTGraphicalObjectFrame {
	@XmlElement(required = true)
	protected CTGraphicalObjectFrameNonVisual	nvGraphicFramePr;
	@XmlElement(required = true)
	protected CTTransform2D						xfrm;
	// This overrides the package namespace, because graphic belongs to the main DrawingML
	// namespace rather than the spreadsheet drawing one.
	@XmlElement(namespace = "http://schemas.openxmlformats.org/drawingml/2006/main", required = true)
	protected CTGraphicalObject graphic;
	@XmlAttribute(name = "macro")
	protected String			macro;
	@XmlAttribute(name = "fPublished")
	protected Boolean			fPublished;

	public CTGraphicalObjectFrameNonVisual getNvGraphicFramePr() {
		return nvGraphicFramePr;
	}

	public void setNvGraphicFramePr(CTGraphicalObjectFrameNonVisual nvGraphicFramePr) {
		this.nvGraphicFramePr = nvGraphicFramePr;
	}

	public CTTransform2D getXfrm() {
		return xfrm;
	}

	public void setXfrm(CTTransform2D xfrm) {
		this.xfrm = xfrm;
	}

	public CTGraphicalObject getGraphic() {
		return graphic;
	}

	public void setGraphic(CTGraphicalObject graphic) {
		this.graphic = graphic;
	}

	public String getMacro() {
		return macro;
	}

	public void setMacro(String macro) {
		this.macro = macro;
	}

	// An absent attribute reads as false, while the field keeps null so the attribute stays out of
	// the output.
	public boolean isFPublished() {
		if (fPublished == null) return false;
		return fPublished;
	}

	public void setFPublished(Boolean fPublished) {
		this.fPublished = fPublished;
	}
}
