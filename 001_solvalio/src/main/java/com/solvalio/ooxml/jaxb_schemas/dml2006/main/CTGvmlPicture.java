/*
 * JAXB binding for the CT_GvmlPicture complex type. Because access is by field, JAXB reads and
 * writes the five fields directly and writes the child elements in the propOrder sequence nvPicPr,
 * blipFill, spPr, style, extLst. The accessors pass values straight through, with no validation or
 * defaulting.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_GvmlPicture", propOrder = { "nvPicPr", "blipFill", "spPr", "style", "extLst" })
public class CTGvmlPicture {

	// The three required=true elements are marked mandatory in the binding only. The setters
	// accept null, and a null field is simply left out when marshalling.
	@XmlElement(required = true)
	protected CTGvmlPictureNonVisual nvPicPr;
	@XmlElement(required = true)
	protected CTBlipFillProperties blipFill;
	@XmlElement(required = true)
	protected CTShapeProperties spPr;
	// Optional children: null means the element is absent from the document.
	protected CTShapeStyle style;
	protected CTOfficeArtExtensionList extLst;

	public CTGvmlPictureNonVisual getNvPicPr() {
		return nvPicPr;
	}

	public void setNvPicPr(CTGvmlPictureNonVisual value) {
		this.nvPicPr = value;
	}

	public CTBlipFillProperties getBlipFill() {
		return blipFill;
	}

	public void setBlipFill(CTBlipFillProperties value) {
		this.blipFill = value;
	}

	public CTShapeProperties getSpPr() {
		return spPr;
	}

	public void setSpPr(CTShapeProperties value) {
		this.spPr = value;
	}

	public CTShapeStyle getStyle() {
		return style;
	}

	public void setStyle(CTShapeStyle value) {
		this.style = value;
	}

	public CTOfficeArtExtensionList getExtLst() {
		return extLst;
	}

	public void setExtLst(CTOfficeArtExtensionList value) {
		this.extLst = value;
	}
}
