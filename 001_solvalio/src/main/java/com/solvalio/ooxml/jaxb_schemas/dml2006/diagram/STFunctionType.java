/*
 * Binds function-type keywords such as "cnt", "pos", "revPos", "var" and "maxDepth" to constants,
 * converting in both directions for XML use.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.diagram;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ST_FunctionType")
@XmlEnum
public enum STFunctionType {


    @XmlEnumValue("cnt")
    CNT("cnt"),
    @XmlEnumValue("pos")
    POS("pos"),
    @XmlEnumValue("revPos")
    REV_POS("revPos"),
    @XmlEnumValue("posEven")
    POS_EVEN("posEven"),
    @XmlEnumValue("posOdd")
    POS_ODD("posOdd"),
    @XmlEnumValue("var")
    VAR("var"),
    @XmlEnumValue("depth")
    DEPTH("depth"),
    @XmlEnumValue("maxDepth")
    MAX_DEPTH("maxDepth");
    private final String value;

    STFunctionType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Compares with String.equals in declaration order, so "posEven" matches POS_EVEN only as
     * spelled; "poseven" and null both throw IllegalArgumentException.
     */
    public static STFunctionType fromValue(String v) {
        for (STFunctionType c: STFunctionType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
