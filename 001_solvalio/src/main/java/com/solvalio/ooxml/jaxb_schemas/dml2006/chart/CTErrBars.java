/*
 * Maps the CT_ErrBars element onto a JAXB bean with one field per child and plain accessors.
 * errBarType and errValType are declared required and the rest are optional, and all are object
 * references that stay null until set.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import com.solvalio.ooxml.jaxb_schemas.dml2006.main.CTShapeProperties;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The propOrder names must track the field names, since a mismatch stops the JAXB context from
 * being built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_ErrBars", propOrder = {
	"errDir",
	"errBarType",
	"errValType",
	"noEndCap",
	"plus",
	"minus",
	"val",
	"spPr",
	"extLst"
})
public class CTErrBars {

    protected CTErrDir errDir;
    // Declaring errBarType required does not supply a value. The field starts null, and the BOTH
    // default in CTErrBarType applies only once a CTErrBarType object is set here.
    @XmlElement(required = true)
    protected CTErrBarType errBarType;
    @XmlElement(required = true)
    protected CTErrValType errValType;
    protected CTBoolean noEndCap;
    // plus and minus share the CTNumDataSource type, so their roles come only from which setter is
    // used.
    protected CTNumDataSource plus;
    protected CTNumDataSource minus;
    protected CTDouble val;
    protected CTShapeProperties spPr;
    protected CTExtensionList extLst;

    public CTErrDir getErrDir() {
	return errDir;
    }

    public void setErrDir( CTErrDir value ) {
	this.errDir = value;
    }

    public CTErrBarType getErrBarType() {
	return errBarType;
    }

    public void setErrBarType( CTErrBarType value ) {
	this.errBarType = value;
    }

    public CTErrValType getErrValType() {
	return errValType;
    }

    public void setErrValType( CTErrValType value ) {
	this.errValType = value;
    }

    public CTBoolean getNoEndCap() {
	return noEndCap;
    }

    public void setNoEndCap( CTBoolean value ) {
	this.noEndCap = value;
    }

    public CTNumDataSource getPlus() {
	return plus;
    }

    public void setPlus( CTNumDataSource value ) {
	this.plus = value;
    }

    public CTNumDataSource getMinus() {
	return minus;
    }

    public void setMinus( CTNumDataSource value ) {
	this.minus = value;
    }

    public CTDouble getVal() {
	return val;
    }

    public void setVal( CTDouble value ) {
	this.val = value;
    }

    public CTShapeProperties getSpPr() {
	return spPr;
    }

    public void setSpPr( CTShapeProperties value ) {
	this.spPr = value;
    }

    public CTExtensionList getExtLst() {
	return extLst;
    }

    public void setExtLst( CTExtensionList value ) {
	this.extLst = value;
    }

}
