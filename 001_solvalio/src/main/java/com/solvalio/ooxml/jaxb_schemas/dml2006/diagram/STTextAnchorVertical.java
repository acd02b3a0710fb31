/*
 * Binds the tokens "t", "mid" and "b" to constants, so JAXB reads and writes this attribute as one
 * of them.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.diagram;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ST_TextAnchorVertical")
@XmlEnum
public enum STTextAnchorVertical {

    @XmlEnumValue("t")
    T("t"),
    @XmlEnumValue("mid")
    MID("mid"),
    @XmlEnumValue("b")
    B("b");
    private final String value;

    STTextAnchorVertical(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matches the stored token exactly and case-sensitively, so "MID" or null matches nothing and
     * throws IllegalArgumentException carrying the argument.
     */
    public static STTextAnchorVertical fromValue(String v) {
        for (STTextAnchorVertical c : STTextAnchorVertical.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
