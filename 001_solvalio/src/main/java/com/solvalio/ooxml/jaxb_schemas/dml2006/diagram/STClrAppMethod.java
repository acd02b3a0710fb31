/*
 * Converts the strings "span", "cycle" and "repeat" to and from constants, for JAXB via the
 * annotations and for direct callers via value() and fromValue().
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.diagram;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ST_ClrAppMethod")
@XmlEnum
public enum STClrAppMethod {


    @XmlEnumValue("span")
    SPAN("span"),
    @XmlEnumValue("cycle")
    CYCLE("cycle"),
    @XmlEnumValue("repeat")
    REPEAT("repeat");
    private final String value;

    STClrAppMethod(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static STClrAppMethod fromValue(String v) {
        for (STClrAppMethod c: STClrAppMethod.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
