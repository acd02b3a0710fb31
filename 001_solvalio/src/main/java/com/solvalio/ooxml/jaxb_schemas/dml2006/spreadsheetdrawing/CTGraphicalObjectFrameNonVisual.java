/*
 * Groups the two non-visual property blocks of a graphic frame, the common drawing properties and
 * then the frame-specific ones, written in that order.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.spreadsheetdrawing;

import com.solvalio.ooxml.jaxb_schemas.dml2006.main.CTNonVisualDrawingProps;
import com.solvalio.ooxml.jaxb_schemas.dml2006.main.CTNonVisualGraphicFrameProperties;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_GraphicalObjectFrameNonVisual", propOrder = {"cNvPr", "cNvGraphicFramePr"})
public class CTGraphicalObjectFrameNonVisual {
	// Required only in the schema mapping. The setters accept null, nothing here checks it, and
	// JAXB does not reject a missing element on read unless a schema is set.
	@XmlElement(required = true)
	protected CTNonVisualDrawingProps cNvPr;
	@XmlElement(required = true)
	protected CTNonVisualGraphicFrameProperties cNvGraphicFramePr;

	public CTNonVisualDrawingProps getCNvPr() {
		return cNvPr;
	}

	public void setCNvPr(CTNonVisualDrawingProps cNvPr) {
		this.cNvPr = cNvPr;
	}

	public CTNonVisualGraphicFrameProperties getCNvGraphicFramePr() {
		return cNvGraphicFramePr;
	}

	public void setCNvGraphicFramePr(CTNonVisualGraphicFrameProperties cNvGraphicFramePr) {
		this.cNvGraphicFramePr = cNvGraphicFramePr;
	}
}
