/*
 * Maps the CT_DPt element onto a JAXB bean with one field per child element, bound directly
 * through field access, plus pass-through getters and setters. Only idx is declared required, and
 * the other fields are null when their element is absent.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import com.solvalio.ooxml.jaxb_schemas.dml2006.main.CTShapeProperties;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder sets the write order of the children and must name each field exactly, so a renamed
 * field has to be renamed here too.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_DPt", propOrder = {
	"idx",
	"invertIfNegative",
	"marker",
	"bubble3D",
	"explosion",
	"spPr",
	"pictureOptions",
	"extLst"
})
public class CTDPt {

    @XmlElement(required = true)
    protected CTUnsignedInt idx;
    protected CTBoolean invertIfNegative;
    protected CTMarker marker;
    protected CTBoolean bubble3D;
    // explosion reuses the CTUnsignedInt type that idx has, so the two are told apart only by
    // element name, and swapping their setters compiles without complaint.
    protected CTUnsignedInt explosion;
    protected CTShapeProperties spPr;
    protected CTPictureOptions pictureOptions;
    protected CTExtensionList extLst;

    public CTUnsignedInt getIdx() {
	return idx;
    }

    public void setIdx( CTUnsignedInt value ) {
	this.idx = value;
    }

    public CTBoolean getInvertIfNegative() {
	return invertIfNegative;
    }

    public void setInvertIfNegative( CTBoolean value ) {
	this.invertIfNegative = value;
    }

    public CTMarker getMarker() {
	return marker;
    }

    public void setMarker( CTMarker value ) {
	this.marker = value;
    }

    public CTBoolean getBubble3D() {
	return bubble3D;
    }

    public void setBubble3D( CTBoolean value ) {
	this.bubble3D = value;
    }

    public CTUnsignedInt getExplosion() {
	return explosion;
    }

    public void setExplosion( CTUnsignedInt value ) {
	this.explosion = value;
    }

    public CTShapeProperties getSpPr() {
	return spPr;
    }

    public void setSpPr( CTShapeProperties value ) {
	this.spPr = value;
    }

    public CTPictureOptions getPictureOptions() {
	return pictureOptions;
    }

    public void setPictureOptions( CTPictureOptions value ) {
	this.pictureOptions = value;
    }

    public CTExtensionList getExtLst() {
	return extLst;
    }

    public void setExtLst( CTExtensionList value ) {
	this.extLst = value;
    }

}
