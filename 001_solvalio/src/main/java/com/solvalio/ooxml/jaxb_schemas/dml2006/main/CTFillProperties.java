/*
 * JAXB binding for CT_FillProperties, carrying six optional fill child elements, noFill through
 * grpFill, and no attributes. Fields are bound directly, so marshalling emits each non-null one in
 * propOrder sequence and leaves null ones out.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_FillProperties", propOrder = {
	"noFill",
	"solidFill",
	"gradFill",
	"blipFill",
	"pattFill",
	"grpFill"
})
public class CTFillProperties {

	// All six start null, and each setter replaces only its own field, so setting noFill after
	// pattFill keeps both.
	protected CTNoFillProperties noFill;
	protected CTSolidColorFillProperties solidFill;
	protected CTGradientFillProperties gradFill;
	protected CTBlipFillProperties blipFill;
	protected CTPatternFillProperties pattFill;
	protected CTGroupFillProperties grpFill;

	// Getters and setters pass the held objects through unchanged, with no copying or validation.
	public CTNoFillProperties getNoFill() {
		return noFill;
	}

	public void setNoFill(CTNoFillProperties noFill) {
		this.noFill = noFill;
	}

	public CTSolidColorFillProperties getSolidFill() {
		return solidFill;
	}

	public void setSolidFill(CTSolidColorFillProperties solidFill) {
		this.solidFill = solidFill;
	}

	public CTGradientFillProperties getGradFill() {
		return gradFill;
	}

	public void setGradFill(CTGradientFillProperties gradFill) {
		this.gradFill = gradFill;
	}

	public CTBlipFillProperties getBlipFill() {
		return blipFill;
	}

	public void setBlipFill(CTBlipFillProperties blipFill) {
		this.blipFill = blipFill;
	}

	public CTPatternFillProperties getPattFill() {
		return pattFill;
	}

	public void setPattFill(CTPatternFillProperties pattFill) {
		this.pattFill = pattFill;
	}

	public CTGroupFillProperties getGrpFill() {
		return grpFill;
	}

	public void setGrpFill(CTGroupFillProperties grpFill) {
		this.grpFill = grpFill;
	}

}
