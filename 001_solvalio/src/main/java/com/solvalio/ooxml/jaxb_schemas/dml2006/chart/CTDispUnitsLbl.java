/*
 * Maps the CT_DispUnitsLbl element onto a JAXB bean with four optional children: layout, text,
 * shape properties and text properties. Each is bound through its field and exposed by plain
 * accessors.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import com.solvalio.ooxml.jaxb_schemas.dml2006.main.CTShapeProperties;
import com.solvalio.ooxml.jaxb_schemas.dml2006.main.CTTextBody;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * None of the four children is required. propOrder fixes the order they are written in and must
 * match the field names.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_DispUnitsLbl", propOrder = {
	"layout",
	"tx",
	"spPr",
	"txPr"
})
public class CTDispUnitsLbl {

    protected CTLayout layout;
    protected CTTx tx;
    protected CTShapeProperties spPr;
    protected CTTextBody txPr;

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

}
