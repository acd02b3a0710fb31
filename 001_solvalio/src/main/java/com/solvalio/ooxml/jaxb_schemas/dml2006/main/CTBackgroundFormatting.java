package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_BackgroundFormatting complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_BackgroundFormatting", propOrder = { "noFill", "solidFill", "gradFill", "blipFill", "pattFill",
        "grpFill", "effectLst", "effectDag" })
public class CTBackgroundFormatting {

    // These fill fields are meant as alternatives, and propOrder fixes the order they are written
    // in. No code here stops several fills being set at once, and if they are, each one is
    // marshalled in turn.
    protected CTNoFillProperties noFill;
    protected CTSolidColorFillProperties solidFill;
    protected CTGradientFillProperties gradFill;
    protected CTBlipFillProperties blipFill;
    protected CTPatternFillProperties pattFill;
    protected CTGroupFillProperties grpFill;
    // effectLst and effectDag are alternative effect forms, but nothing here enforces that only
    // one is set.
    protected CTEffectList effectLst;
    protected CTEffectContainer effectDag;

    /**
     * Gets the value of the noFill property.
     * 
     * @return possible object is {@link CTNoFillProperties }
     * 
     */
    public CTNoFillProperties getNoFill() {
        return noFill;
    }

    /**
     * Sets the value of the noFill property.
     * 
     * @param value
     *            allowed object is {@link CTNoFillProperties }
     * 
     */
    public void setNoFill(CTNoFillProperties value) {
        this.noFill = value;
    }

    /**
     * Gets the value of the solidFill property.
     * 
     * @return possible object is {@link CTSolidColorFillProperties }
     * 
     */
    public CTSolidColorFillProperties getSolidFill() {
        return solidFill;
    }

    /**
     * Sets the value of the solidFill property.
     * 
     * @param value
     *            allowed object is {@link CTSolidColorFillProperties }
     * 
     */
    public void setSolidFill(CTSolidColorFillProperties value) {
        this.solidFill = value;
    }

    /**
     * Gets the value of the gradFill property.
     * 
     * @return possible object is {@link CTGradientFillProperties }
     * 
     */
    public CTGradientFillProperties getGradFill() {
        return gradFill;
    }

    /**
     * Sets the value of the gradFill property.
     * 
     * @param value
     *            allowed object is {@link CTGradientFillProperties }
     * 
     */
    public void setGradFill(CTGradientFillProperties value) {
        this.gradFill = value;
    }

    /**
     * Gets the value of the blipFill property.
     * 
     * @return possible object is {@link CTBlipFillProperties }
     * 
     */
    public CTBlipFillProperties getBlipFill() {
        return blipFill;
    }

    /**
     * Sets the value of the blipFill property.
     * 
     * @param value
     *            allowed object is {@link CTBlipFillProperties }
     * 
     */
    public void setBlipFill(CTBlipFillProperties value) {
        this.blipFill = value;
    }

    /**
     * Gets the value of the pattFill property.
     * 
     * @return possible object is {@link CTPatternFillProperties }
     * 
     */
    public CTPatternFillProperties getPattFill() {
        return pattFill;
    }

    /**
     * Sets the value of the pattFill property.
     * 
     * @param value
     *            allowed object is {@link CTPatternFillProperties }
     * 
     */
    public void setPattFill(CTPatternFillProperties value) {
        this.pattFill = value;
    }

    /**
     * Gets the value of the grpFill property.
     * 
     * @return possible object is {@link CTGroupFillProperties }
     * 
     */
    public CTGroupFillProperties getGrpFill() {
        return grpFill;
    }

    /**
     * Sets the value of the grpFill property.
     * 
     * @param value
     *            allowed object is {@link CTGroupFillProperties }
     * 
     */
    public void setGrpFill(CTGroupFillProperties value) {
        this.grpFill = value;
    }

    /**
     * Gets the value of the effectLst property.
     * 
     * @return possible object is {@link CTEffectList }
     * 
     */
    public CTEffectList getEffectLst() {
        return effectLst;
    }

    /**
     * Sets the value of the effectLst property.
     * 
     * @param value
     *            allowed object is {@link CTEffectList }
     * 
     */
    public void setEffectLst(CTEffectList value) {
        this.effectLst = value;
    }

    /**
     * Gets the value of the effectDag property.
     * 
     * @return possible object is {@link CTEffectContainer }
     * 
     */
    public CTEffectContainer getEffectDag() {
        return effectDag;
    }

    /**
     * Sets the value of the effectDag property.
     * 
     * @param value
     *            allowed object is {@link CTEffectContainer }
     * 
     */
    public void setEffectDag(CTEffectContainer value) {
        this.effectDag = value;
    }

}
