/*
 * JAXB binding for a trendline label with six optional children written in propOrder sequence,
 * where layout comes before tx, the reverse of the order in CTTitle. Accessors only read and write
 * fields, so unset parts stay null and are left out when marshalled.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import com.solvalio.ooxml.jaxb_schemas.dml2006.main.CTShapeProperties;
import com.solvalio.ooxml.jaxb_schemas.dml2006.main.CTTextBody;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_TrendlineLbl", propOrder = { "layout", "tx", "numFmt", "spPr", "txPr", "extLst" })
public class CTTrendlineLbl {

	protected CTLayout layout;
	protected CTTx tx;
	// numFmt has no counterpart in CTTitle, while overlay from CTTitle is absent here, so code
	// handling both types must treat those parts apart.
	protected CTNumFmt numFmt;
	protected CTShapeProperties spPr;
	protected CTTextBody txPr;
	protected CTExtensionList extLst;

	public CTLayout getLayout() {
		return layout;
	}

	public void setLayout(CTLayout value) {
		this.layout = value;
	}

	public CTTx getTx() {
		return tx;
	}

	public void setTx(CTTx value) {
		this.tx = value;
	}

	public CTNumFmt getNumFmt() {
		return numFmt;
	}

	public void setNumFmt(CTNumFmt value) {
		this.numFmt = value;
	}

	public CTShapeProperties getSpPr() {
		return spPr;
	}

	public void setSpPr(CTShapeProperties value) {
		this.spPr = value;
	}

	public CTTextBody getTxPr() {
		return txPr;
	}

	public void setTxPr(CTTextBody value) {
		this.txPr = value;
	}

	public CTExtensionList getExtLst() {
		return extLst;
	}

	public void setExtLst(CTExtensionList value) {
		this.extLst = value;
	}

}
