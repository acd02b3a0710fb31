/*
 * Binds the CT_LegendEntry schema type: a required idx followed by optional delete, txPr and
 * extLst children, written in that order.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import com.solvalio.ooxml.jaxb_schemas.dml2006.main.CTTextBody;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_LegendEntry", propOrder = { "idx", "delete", "txPr", "extLst" })
public class CTLegendEntry {

	// Marked required in the binding, yet nothing here fills it; a new instance holds null until
	// setIdx is called.
	@XmlElement(required = true)
	protected CTUnsignedInt idx;
	// A CTBoolean wrapper; null means the delete element is absent.
	protected CTBoolean delete;
	protected CTTextBody txPr;
	protected CTExtensionList extLst;

	public CTUnsignedInt getIdx() {
		return this.idx;
	}

	public void setIdx(CTUnsignedInt value) {
		this.idx = value;
	}

	public CTBoolean getDelete() {
		return this.delete;
	}

	public void setDelete(CTBoolean value) {
		this.delete = value;
	}

	public CTTextBody getTxPr() {
		return this.txPr;
	}

	public void setTxPr(CTTextBody value) {
		this.txPr = value;
	}

	public CTExtensionList getExtLst() {
		return this.extLst;
	}

	public void setExtLst(CTExtensionList value) {
		this.extLst = value;
	}

}
