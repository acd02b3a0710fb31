/*
 * JAXB binding for CT_FillOverlayEffect, with the same six optional fill fields as
 * CTFillProperties plus a blend attribute. Marshalling reads the fields directly. It writes the
 * non-null fills as child elements in propOrder sequence and blend as an attribute on the element
 * itself.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_FillOverlayEffect", propOrder = {
	"noFill",
	"solidFill",
	"gradFill",
	"blipFill",
	"pattFill",
	"grpFill"
})
public class CTFillOverlayEffect {

    // The fill setters are independent, so two fills set at once are both written, and the class
    // does not pick between them.
    protected CTNoFillProperties noFill;
    protected CTSolidColorFillProperties solidFill;
    protected CTGradientFillProperties gradFill;
    protected CTBlipFillProperties blipFill;
    protected CTPatternFillProperties pattFill;
    protected CTGroupFillProperties grpFill;
    // Starts null like the other fields, and setBlend stores null as given, in which case no blend
    // attribute is written.
    @XmlAttribute(name = "blend", required = true)
    protected STBlendMode blend;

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

	public STBlendMode getBlend() {
		return blend;
	}

	public void setBlend(STBlendMode blend) {
		this.blend = blend;
	}

}
