/*
 * Pairs a required string f with an optional CTStrData cache and an extension list, written in
 * that order. The cache is a separate object that nothing here derives from or checks against f,
 * so setting one leaves the other unchanged.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_StrRef", propOrder = { "f", "strCache", "extLst" })
public class CTStrRef {

	@XmlElement(required = true)
	protected String f;
	protected CTStrData strCache;
	protected CTExtensionList extLst;

	public String getF() {
		return f;
	}

	public void setF(String value) {
		this.f = value;
	}

	public CTStrData getStrCache() {
		return strCache;
	}

	public void setStrCache(CTStrData value) {
		this.strCache = value;
	}

	public CTExtensionList getExtLst() {
		return extLst;
	}

	public void setExtLst(CTExtensionList value) {
		this.extLst = value;
	}

}
