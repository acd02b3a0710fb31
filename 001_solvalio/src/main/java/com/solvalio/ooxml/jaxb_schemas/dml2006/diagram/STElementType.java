/*
 * Maps element-type keywords such as "all", "doc", "node", "asst" and the transition types
 * "parTrans" and "sibTrans" between XML text and constants.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.diagram;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ST_ElementType")
@XmlEnum
public enum STElementType {


    @XmlEnumValue("all")
    ALL("all"),
    @XmlEnumValue("doc")
    DOC("doc"),
    @XmlEnumValue("node")
    NODE("node"),
    /**
     * This is a separate constant from STDirection.NORM; the same string "norm" parses to a
     * different type depending on which enum's fromValue() is called.
     */
    @XmlEnumValue("norm")
    NORM("norm"),
    @XmlEnumValue("nonNorm")
    NON_NORM("nonNorm"),
    @XmlEnumValue("asst")
    ASST("asst"),
    @XmlEnumValue("nonAsst")
    NON_ASST("nonAsst"),
    @XmlEnumValue("parTrans")
    PAR_TRANS("parTrans"),
    @XmlEnumValue("pres")
    PRES("pres"),
    @XmlEnumValue("sibTrans")
    SIB_TRANS("sibTrans");
    private final String value;

    STElementType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Linear scan over ten constants; "sibTrans" is found on the last comparison.
     */
    public static STElementType fromValue(String v) {
        for (STElementType c: STElementType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
