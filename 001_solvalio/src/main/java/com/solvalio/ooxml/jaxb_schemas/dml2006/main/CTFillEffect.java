/*
 * JAXB binding for CT_FillEffect, holding six optional fill descriptions, noFill through grpFill,
 * with plain accessors. Field access means marshalling writes each non-null field as a child
 * element in propOrder sequence and skips null ones.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_FillEffect", propOrder = {
	"noFill",
	"solidFill",
	"gradFill",
	"blipFill",
	"pattFill",
	"grpFill"
})
public class CTFillEffect {

    // Setters do not clear one another, so after setSolidFill and then setGradFill both fields are
    // non-null and both are marshalled.
    protected CTNoFillProperties noFill;
    protected CTSolidColorFillProperties solidFill;
    protected CTGradientFillProperties gradFill;
    protected CTBlipFillProperties blipFill;
    protected CTPatternFillProperties pattFill;
    protected CTGroupFillProperties grpFill;

    // Getters return the held object itself, or null when the element is absent.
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
