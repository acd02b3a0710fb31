/*
 * JAXB binding for a chart title whose six optional child elements map straight from the fields,
 * with field access, in the order set by propOrder. Each accessor only reads or writes its field,
 * so every part may be null and is then left out when written.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import com.solvalio.ooxml.jaxb_schemas.dml2006.main.CTShapeProperties;
import com.solvalio.ooxml.jaxb_schemas.dml2006.main.CTTextBody;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Title", propOrder = { "tx", "layout", "overlay", "spPr", "txPr", "extLst" })
public class CTTitle {

	// Each field maps to a child element named after it, so renaming a field or reordering
	// propOrder changes the XML produced.
	protected CTTx tx;
	protected CTLayout layout;
	protected CTBoolean overlay;
	protected CTShapeProperties spPr;
	protected CTTextBody txPr;
	protected CTExtensionList extLst;

	public CTTx getTx() {
		return tx;
	}

	public void setTx(CTTx value) {
		this.tx = value;
	}

	public CTLayout getLayout() {
		return layout;
	}

	public void setLayout(CTLayout value) {
		this.layout = value;
	}

	public CTBoolean getOverlay() {
		return overlay;
	}

	public void setOverlay(CTBoolean value) {
		this.overlay = value;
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
