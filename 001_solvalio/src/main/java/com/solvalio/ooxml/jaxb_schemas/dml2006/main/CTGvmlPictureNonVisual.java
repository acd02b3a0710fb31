/*
 * JAXB binding for CT_GvmlPictureNonVisual. It holds the two non-visual property children, which
 * JAXB writes by direct field access in the order cNvPr, then cNvPicPr.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_GvmlPictureNonVisual", propOrder = { "cNvPr", "cNvPicPr" })
public class CTGvmlPictureNonVisual {

	// Both children are flagged required, yet the setters store whatever they are given, including
	// null.
	@XmlElement(required = true)
	protected CTNonVisualDrawingProps cNvPr;
	@XmlElement(required = true)
	protected CTNonVisualPictureProperties cNvPicPr;

	public CTNonVisualDrawingProps getCNvPr() {
		return cNvPr;
	}

	public void setCNvPr(CTNonVisualDrawingProps value) {
		this.cNvPr = value;
	}

	public CTNonVisualPictureProperties getCNvPicPr() {
		return cNvPicPr;
	}

	public void setCNvPicPr(CTNonVisualPictureProperties value) {
		this.cNvPicPr = value;
	}
}
