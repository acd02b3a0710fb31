/*
 * JAXB binding whose only content is optional shape properties in an spPr child, read and written
 * directly; when spPr is null the element is written empty.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import com.solvalio.ooxml.jaxb_schemas.dml2006.main.CTShapeProperties;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_UpDownBar", propOrder = { "spPr" })
public class CTUpDownBar {

	protected CTShapeProperties spPr;

	public CTShapeProperties getSpPr() {
		return spPr;
	}

	public void setSpPr(CTShapeProperties value) {
		this.spPr = value;
	}

}
