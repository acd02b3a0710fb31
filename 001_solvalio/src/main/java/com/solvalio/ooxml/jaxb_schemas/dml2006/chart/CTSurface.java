/*
 * Groups four optional child elements, thickness, spPr, pictureOptions and extLst, bound by JAXB
 * field access and written in that order. Each has a plain get/set pair with no defaults or
 * checks, so an absent element reads back as null.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import com.solvalio.ooxml.jaxb_schemas.dml2006.main.CTShapeProperties;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Surface", propOrder = { "thickness", "spPr", "pictureOptions", "extLst" })
public class CTSurface {

	// CTThickness stores its required val as an unparsed string, so no numeric range is checked
	// here.
	protected CTThickness thickness;
	protected CTShapeProperties spPr;
	protected CTPictureOptions pictureOptions;
	protected CTExtensionList extLst;

	public CTThickness getThickness() {
		return thickness;
	}

	public void setThickness(CTThickness value) {
		this.thickness = value;
	}

	public CTShapeProperties getSpPr() {
		return spPr;
	}

	public void setSpPr(CTShapeProperties value) {
		this.spPr = value;
	}

	public CTPictureOptions getPictureOptions() {
		return pictureOptions;
	}

	public void setPictureOptions(CTPictureOptions value) {
		this.pictureOptions = value;
	}

	public CTExtensionList getExtLst() {
		return extLst;
	}

	public void setExtLst(CTExtensionList value) {
		this.extLst = value;
	}

}
