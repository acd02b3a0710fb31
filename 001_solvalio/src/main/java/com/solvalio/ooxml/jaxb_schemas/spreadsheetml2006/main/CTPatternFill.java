/*
 * Maps the pattern fill element for JAXB, with two optional color children and a pattern type
 * attribute. Field access binds each field directly, so the accessors only store or return values,
 * and a null field means that part is left out.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The propOrder below makes fgColor marshal before bgColor. Reordering that list changes the
 * output element order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_PatternFill", propOrder = { "fgColor", "bgColor" })
public class CTPatternFill {

    protected CTColor fgColor;
    protected CTColor bgColor;
    // This attribute has no getter default, so a missing patternType reads back as null.
    @XmlAttribute(name = "patternType")
    protected STPatternType patternType;

    public CTColor getFgColor() {
        return fgColor;
    }

    public void setFgColor(CTColor value) {
        this.fgColor = value;
    }

    public CTColor getBgColor() {
        return bgColor;
    }

    public void setBgColor(CTColor value) {
        this.bgColor = value;
    }

    public STPatternType getPatternType() {
        return patternType;
    }

    public void setPatternType(STPatternType value) {
        this.patternType = value;
    }

}
