/*
 * Holds the constraint-type vocabulary of the diagram schema as constants, from "none" through
 * margins, offsets, font sizes and spacing, twenty-six "userA" to "userZ" entries, and widths.
 * JAXB maps each attribute string through its @XmlEnumValue, while value() and fromValue() give
 * the same mapping to code that handles raw strings. All lookups are exact and case-sensitive.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.diagram;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ST_ConstraintType")
@XmlEnum
public enum STConstraintType {


    @XmlEnumValue("none")
    NONE("none"),
    @XmlEnumValue("alignOff")
    ALIGN_OFF("alignOff"),
    @XmlEnumValue("begMarg")
    BEG_MARG("begMarg"),
    @XmlEnumValue("bendDist")
    BEND_DIST("bendDist"),
    @XmlEnumValue("begPad")
    BEG_PAD("begPad"),
    @XmlEnumValue("b")
    B("b"),
    @XmlEnumValue("bMarg")
    B_MARG("bMarg"),
    @XmlEnumValue("bOff")
    B_OFF("bOff"),
    @XmlEnumValue("ctrX")
    CTR_X("ctrX"),
    @XmlEnumValue("ctrXOff")
    CTR_X_OFF("ctrXOff"),
    @XmlEnumValue("ctrY")
    CTR_Y("ctrY"),
    @XmlEnumValue("ctrYOff")
    CTR_Y_OFF("ctrYOff"),
    @XmlEnumValue("connDist")
    CONN_DIST("connDist"),
    @XmlEnumValue("diam")
    DIAM("diam"),
    @XmlEnumValue("endMarg")
    END_MARG("endMarg"),
    @XmlEnumValue("endPad")
    END_PAD("endPad"),
    @XmlEnumValue("h")
    H("h"),
    @XmlEnumValue("hArH")
    H_AR_H("hArH"),
    @XmlEnumValue("hOff")
    H_OFF("hOff"),
    @XmlEnumValue("l")
    L("l"),
    @XmlEnumValue("lMarg")
    L_MARG("lMarg"),
    @XmlEnumValue("lOff")
    L_OFF("lOff"),
    @XmlEnumValue("r")
    R("r"),
    @XmlEnumValue("rMarg")
    R_MARG("rMarg"),
    @XmlEnumValue("rOff")
    R_OFF("rOff"),
    @XmlEnumValue("primFontSz")
    PRIM_FONT_SZ("primFontSz"),
    @XmlEnumValue("pyraAcctRatio")
    PYRA_ACCT_RATIO("pyraAcctRatio"),
    @XmlEnumValue("secFontSz")
    SEC_FONT_SZ("secFontSz"),
    @XmlEnumValue("sibSp")
    SIB_SP("sibSp"),
    @XmlEnumValue("secSibSp")
    SEC_SIB_SP("secSibSp"),
    @XmlEnumValue("sp")
    SP("sp"),
    @XmlEnumValue("stemThick")
    STEM_THICK("stemThick"),
    @XmlEnumValue("t")
    T("t"),
    @XmlEnumValue("tMarg")
    T_MARG("tMarg"),
    @XmlEnumValue("tOff")
    T_OFF("tOff"),
    /**
     * The user constants run one per letter from "userA" to "userZ" in alphabetical order.
     */
    @XmlEnumValue("userA")
    USER_A("userA"),
    @XmlEnumValue("userB")
    USER_B("userB"),
    @XmlEnumValue("userC")
    USER_C("userC"),
    @XmlEnumValue("userD")
    USER_D("userD"),
    @XmlEnumValue("userE")
    USER_E("userE"),
    @XmlEnumValue("userF")
    USER_F("userF"),
    @XmlEnumValue("userG")
    USER_G("userG"),
    @XmlEnumValue("userH")
    USER_H("userH"),
    @XmlEnumValue("userI")
    USER_I("userI"),
    @XmlEnumValue("userJ")
    USER_J("userJ"),
    @XmlEnumValue("userK")
    USER_K("userK"),
    @XmlEnumValue("userL")
    USER_L("userL"),
    @XmlEnumValue("userM")
    USER_M("userM"),
    @XmlEnumValue("userN")
    USER_N("userN"),
    @XmlEnumValue("userO")
    USER_O("userO"),
    @XmlEnumValue("userP")
    USER_P("userP"),
    @XmlEnumValue("userQ")
    USER_Q("userQ"),
    @XmlEnumValue("userR")
    USER_R("userR"),
    @XmlEnumValue("userS")
    USER_S("userS"),
    @XmlEnumValue("userT")
    USER_T("userT"),
    @XmlEnumValue("userU")
    USER_U("userU"),
    @XmlEnumValue("userV")
    USER_V("userV"),
    @XmlEnumValue("userW")
    USER_W("userW"),
    @XmlEnumValue("userX")
    USER_X("userX"),
    @XmlEnumValue("userY")
    USER_Y("userY"),
    @XmlEnumValue("userZ")
    USER_Z("userZ"),
    @XmlEnumValue("w")
    W("w"),
    @XmlEnumValue("wArH")
    W_AR_H("wArH"),
    @XmlEnumValue("wOff")
    W_OFF("wOff");
    private final String value;

    STConstraintType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Walks all constants in declaration order and returns on the first exact match, so a miss or
     * the last-listed value "wOff" costs a full pass over the 64 constants; "WOFF" or " wOff" with
     * a leading space also miss and reach the throw.
     */
    public static STConstraintType fromValue(String v) {
        for (STConstraintType c: STConstraintType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Null input matches nothing and ends here too.
        throw new IllegalArgumentException(v);
    }

}
