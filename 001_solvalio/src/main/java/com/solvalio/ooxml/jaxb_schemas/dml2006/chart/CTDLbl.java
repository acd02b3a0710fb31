/*
 * Maps one chart XML element of type CT_DLbl onto a JAXB bean, with one field per child element
 * and a plain getter and setter for each. Field access means JAXB reads and writes the fields
 * directly, so the accessors serve Java callers only and add no logic. Every field except idx may
 * be null, which stands for that child element being absent.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import com.solvalio.ooxml.jaxb_schemas.dml2006.main.CTShapeProperties;
import com.solvalio.ooxml.jaxb_schemas.dml2006.main.CTTextBody;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the order in which the child elements are written. Each entry must match a field
 * name exactly, so renaming or adding a field without updating this list makes JAXB reject the
 * class when the context is built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_DLbl", propOrder = {
	"idx",
	"delete",
	"layout",
	"tx",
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
	"extLst"
})
public class CTDLbl {

    // idx is the only child declared required. It is still an object reference, so a newly built
    // bean holds null here, and no code in this class checks it.
    @XmlElement(required = true)
    protected CTUnsignedInt idx;
    protected CTBoolean delete;
    protected CTLayout layout;
    protected CTTx tx;
    protected CTNumFmt numFmt;
    protected CTShapeProperties spPr;
    protected CTTextBody txPr;
    protected CTDLblPos dLblPos;
    // The six show flags are CTBoolean references rather than primitives, so null, meaning the
    // element is absent, stays distinct from any value the wrapper holds.
    protected CTBoolean showLegendKey;
    protected CTBoolean showVal;
    protected CTBoolean showCatName;
    protected CTBoolean showSerName;
    protected CTBoolean showPercent;
    protected CTBoolean showBubbleSize;
    // separator is the one field bound straight to a String, and a null leaves the element out.
    protected String separator;
    protected CTExtensionList extLst;

    public CTUnsignedInt getIdx() {
	return idx;
    }

    public void setIdx( CTUnsignedInt value ) {
	this.idx = value;
    }

    public CTBoolean getDelete() {
	return delete;
    }

    public void setDelete( CTBoolean value ) {
	this.delete = value;
    }

    public CTLayout getLayout() {
	return layout;
    }

    public void setLayout( CTLayout value ) {
	this.layout = value;
    }

    public CTTx getTx() {
	return tx;
    }

    public void setTx( CTTx value ) {
	this.tx = value;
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

    public CTExtensionList getExtLst() {
	return extLst;
    }

    public void setExtLst( CTExtensionList value ) {
	this.extLst = value;
    }

}
