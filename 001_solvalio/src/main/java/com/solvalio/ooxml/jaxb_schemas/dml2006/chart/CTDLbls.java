/*
 * Maps the CT_DLbls element onto a JAXB bean that carries a repeatable list of CTDLbl entries,
 * followed by the same kind of optional display settings CTDLbl has, plus two leader-line fields.
 * JAXB fills and reads the fields directly. The getters and setters hold no logic except the
 * lazily created list. A null field means its element is absent.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import com.solvalio.ooxml.jaxb_schemas.dml2006.main.CTShapeProperties;
import com.solvalio.ooxml.jaxb_schemas.dml2006.main.CTTextBody;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * This is the order JAXB writes elements in, so dLbl entries come first and extLst last. Every
 * name must match a field, or building the JAXB context fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_DLbls", propOrder = {
	"dLbl",
	"delete",
	"numFmt",
	"spPr",
	"txPr",
	"dLblPos",
	"showLegendKey",
	"showVal",
	"showCatName",
	"showSerName",
	"showPercent",
	"showBubbleSize",
	"separator",
	"showLeaderLines",
	"leaderLines",
	"extLst"
})
public class CTDLbls {

    // dLbl has no setter. With field access JAXB assigns it during unmarshalling, and Java callers
    // go through getDLbl.
    protected List<CTDLbl> dLbl;
    protected CTBoolean delete;
    protected CTNumFmt numFmt;
    protected CTShapeProperties spPr;
    protected CTTextBody txPr;
    protected CTDLblPos dLblPos;
    protected CTBoolean showLegendKey;
    protected CTBoolean showVal;
    protected CTBoolean showCatName;
    protected CTBoolean showSerName;
    protected CTBoolean showPercent;
    protected CTBoolean showBubbleSize;
    protected String separator;
    // showLeaderLines and leaderLines have no counterpart in CTDLbl, and each is null when its
    // element is absent.
    protected CTBoolean showLeaderLines;
    protected CTChartLines leaderLines;
    protected CTExtensionList extLst;

    // Creates an empty ArrayList on first call and returns the stored list itself, so adding or
    // removing through the result changes what gets marshalled. An empty list writes no dLbl
    // elements.
    public List<CTDLbl> getDLbl() {
	if (dLbl == null) {
	    dLbl = new ArrayList<>();
	}
	return this.dLbl;
    }

    public CTBoolean getDelete() {
	return delete;
    }

    public void setDelete( CTBoolean value ) {
	this.delete = value;
    }

    public CTNumFmt getNumFmt() {
	return numFmt;
    }

    public void setNumFmt( CTNumFmt value ) {
	this.numFmt = value;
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

    public CTDLblPos getDLblPos() {
	return dLblPos;
    }

    public void setDLblPos( CTDLblPos value ) {
	this.dLblPos = value;
    }

    public CTBoolean getShowLegendKey() {
	return showLegendKey;
    }

    public void setShowLegendKey( CTBoolean value ) {
	this.showLegendKey = value;
    }

    public CTBoolean getShowVal() {
	return showVal;
    }

    public void setShowVal( CTBoolean value ) {
	this.showVal = value;
    }

    public CTBoolean getShowCatName() {
	return showCatName;
    }

    public void setShowCatName( CTBoolean value ) {
	this.showCatName = value;
    }

    public CTBoolean getShowSerName() {
	return showSerName;
    }

    public void setShowSerName( CTBoolean value ) {
	this.showSerName = value;
    }

    public CTBoolean getShowPercent() {
	return showPercent;
    }

    public void setShowPercent( CTBoolean value ) {
	this.showPercent = value;
    }

    public CTBoolean getShowBubbleSize() {
	return showBubbleSize;
    }

    public void setShowBubbleSize( CTBoolean value ) {
	this.showBubbleSize = value;
    }

    public String getSeparator() {
	return separator;
    }

    public void setSeparator( String value ) {
	this.separator = value;
    }

    public CTBoolean getShowLeaderLines() {
	return showLeaderLines;
    }

    public void setShowLeaderLines( CTBoolean value ) {
	this.showLeaderLines = value;
    }

    public CTChartLines getLeaderLines() {
	return leaderLines;
    }

    public void setLeaderLines( CTChartLines value ) {
	this.leaderLines = value;
    }

    public CTExtensionList getExtLst() {
	return extLst;
    }

    public void setExtLst( CTExtensionList value ) {
	this.extLst = value;
    }

}
