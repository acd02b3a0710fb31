/*
 * Maps the four grow-direction keywords "tL", "tR", "bL" and "bR" to constants and back.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.diagram;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ST_GrowDirection")
@XmlEnum
public enum STGrowDirection {


    @XmlEnumValue("tL")
    T_L("tL"),
    @XmlEnumValue("tR")
    T_R("tR"),
    @XmlEnumValue("bL")
    B_L("bL"),
    @XmlEnumValue("bR")
    B_R("bR");
    private final String value;

    STGrowDirection(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Returns the constant whose stored string equals v; these strings reuse spellings from
     * STConnectorPoint but yield this enum's constants.
     */
    public static STGrowDirection fromValue(String v) {
        for (STGrowDirection c: STGrowDirection.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
