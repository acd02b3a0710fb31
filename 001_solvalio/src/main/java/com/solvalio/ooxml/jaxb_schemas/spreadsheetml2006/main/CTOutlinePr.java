/*
 * JAXB binding for outline settings, made of four optional boolean attributes. The fields stay
 * null when unset, so those attributes are left out on marshal, while the getters report defaults:
 * false for applyStyles and true for the other three.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_OutlinePr")
public class CTOutlinePr {

    @XmlAttribute(name = "applyStyles")
    protected Boolean applyStyles;
    @XmlAttribute(name = "summaryBelow")
    protected Boolean summaryBelow;
    @XmlAttribute(name = "summaryRight")
    protected Boolean summaryRight;
    @XmlAttribute(name = "showOutlineSymbols")
    protected Boolean showOutlineSymbols;

    /**
     * The null check before unboxing avoids a NullPointerException for an absent attribute, which
     * yields false.
     */
    public boolean isApplyStyles() {
        return applyStyles == null ? false : applyStyles;
    }

    public void setApplyStyles(Boolean value) {
        this.applyStyles = value;
    }

    /**
     * summaryBelow, summaryRight and showOutlineSymbols share this pattern but default to true.
     */
    public boolean isSummaryBelow() {
        return summaryBelow == null ? true : summaryBelow;
    }

    public void setSummaryBelow(Boolean value) {
        this.summaryBelow = value;
    }

    public boolean isSummaryRight() {
        return summaryRight == null ? true : summaryRight;
    }

    public void setSummaryRight(Boolean value) {
        this.summaryRight = value;
    }

    public boolean isShowOutlineSymbols() {
        return showOutlineSymbols == null ? true : showOutlineSymbols;
    }

    /**
     * Passing null clears the attribute, so the getter falls back to true again.
     */
    public void setShowOutlineSymbols(Boolean value) {
        this.showOutlineSymbols = value;
    }

}
