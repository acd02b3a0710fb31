/*
 * Holds a ptCount value, a list of CTStrVal entries and an optional extension list, all mapped by
 * JAXB field access in that element order.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_StrData", propOrder = { "ptCount", "pt", "extLst" })
public class CTStrData {

	protected CTUnsignedInt ptCount;
	protected List<CTStrVal> pt;
	protected CTExtensionList extLst;

	public CTUnsignedInt getPtCount() {
		return ptCount;
	}

	public void setPtCount(CTUnsignedInt value) {
		this.ptCount = value;
	}

	// Created empty on first call and returned live for in-place changes; nothing here ties the
	// list's size to ptCount.
	public List<CTStrVal> getPt() {
		if (pt == null) {
			pt = new ArrayList<CTStrVal>();
		}
		return this.pt;
	}

	public CTExtensionList getExtLst() {
		return extLst;
	}

	public void setExtLst(CTExtensionList value) {
		this.extLst = value;
	}

}
