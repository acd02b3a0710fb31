/*
 * Maps the CT_DTable element onto a JAXB bean holding four CTBoolean border and key flags, shape
 * and text properties, and an extension list. Each is a field bound directly by JAXB, with a
 * getter and setter that add no logic. No field is declared required, so a bean with every field
 * null marshals as an element with no children.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import com.solvalio.ooxml.jaxb_schemas.dml2006.main.CTShapeProperties;
import com.solvalio.ooxml.jaxb_schemas.dml2006.main.CTTextBody;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The propOrder list controls child order on output and must stay in step with the field names for
 * the JAXB context to build.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_DTable", propOrder = {
	"showHorzBorder",
	"showVertBorder",
	"showOutline",
	"showKeys",
	"spPr",
	"txPr",
	"extLst"
})
public class CTDTable {

    protected CTBoolean showHorzBorder;
    protected CTBoolean showVertBorder;
    protected CTBoolean showOutline;
    protected CTBoolean showKeys;
    protected CTShapeProperties spPr;
    protected CTTextBody txPr;
    protected CTExtensionList extLst;

    public CTBoolean getShowHorzBorder() {
	return showHorzBorder;
    }

    public void setShowHorzBorder( CTBoolean value ) {
	this.showHorzBorder = value;
    }

    public CTBoolean getShowVertBorder() {
	return showVertBorder;
    }

    public void setShowVertBorder( CTBoolean value ) {
	this.showVertBorder = value;
    }

    public CTBoolean getShowOutline() {
	return showOutline;
    }

    public void setShowOutline( CTBoolean value ) {
	this.showOutline = value;
    }

    public CTBoolean getShowKeys() {
	return showKeys;
    }

    public void setShowKeys( CTBoolean value ) {
	this.showKeys = value;
    }

    public CTShapeProperties getSpPr() {
	return spPr;
    }

    public void setSpPr( CTShapeProperties value ) {
	this.spPr = value;
    }

    public CTTextBody getTxPr() {
	return txPr;
    }

    public void setTxPr( CTTextBody value ) {
	this.txPr = value;
    }

    public CTExtensionList getExtLst() {
	return extLst;
    }

    public void setExtLst( CTExtensionList value ) {
	this.extLst = value;
    }

}
