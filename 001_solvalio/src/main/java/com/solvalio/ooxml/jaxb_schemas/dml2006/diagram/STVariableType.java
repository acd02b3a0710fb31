/*
 * Binds ten variable-type tokens, from "none" to "resizeHandles", to constants. Each constant name
 * is its camel-case token split at capitals and upper-cased, so orgChart becomes ORG_CHART.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.diagram;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ST_VariableType")
@XmlEnum
public enum STVariableType {

    @XmlEnumValue("none")
    NONE("none"),
    @XmlEnumValue("orgChart")
    ORG_CHART("orgChart"),
    @XmlEnumValue("chMax")
    CH_MAX("chMax"),
    @XmlEnumValue("chPref")
    CH_PREF("chPref"),
    @XmlEnumValue("bulEnabled")
    BUL_ENABLED("bulEnabled"),
    @XmlEnumValue("dir")
    DIR("dir"),
    @XmlEnumValue("hierBranch")
    HIER_BRANCH("hierBranch"),
    @XmlEnumValue("animOne")
    ANIM_ONE("animOne"),
    @XmlEnumValue("animLvl")
    ANIM_LVL("animLvl"),
    @XmlEnumValue("resizeHandles")
    RESIZE_HANDLES("resizeHandles");
    private final String value;

    STVariableType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Returns the first constant whose stored token equals v exactly, so "orgChart" yields
     * ORG_CHART, while the constant name "ORG_CHART" or null throws IllegalArgumentException.
     */
    public static STVariableType fromValue(String v) {
        for (STVariableType c : STVariableType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
