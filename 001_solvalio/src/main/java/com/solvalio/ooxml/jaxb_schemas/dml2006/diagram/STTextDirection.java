/*
 * Binds the tokens "fromT" and "fromB" to the constants FROM_T and FROM_B, which JAXB uses when
 * mapping this attribute.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.diagram;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ST_TextDirection")
@XmlEnum
public enum STTextDirection {

    @XmlEnumValue("fromT")
    FROM_T("fromT"),
    @XmlEnumValue("fromB")
    FROM_B("fromB");
    private final String value;

    STTextDirection(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matching is exact and case-sensitive on the stored value, so "fromt" or null is rejected
     * with an IllegalArgumentException holding that input.
     */
    public static STTextDirection fromValue(String v) {
        for (STTextDirection c : STTextDirection.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
