/*
 * Maps "norm" and "rev" to constants and back, for JAXB binding and for direct string conversion.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.diagram;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ST_Direction")
@XmlEnum
public enum STDirection {


    @XmlEnumValue("norm")
    NORM("norm"),
    @XmlEnumValue("rev")
    REV("rev");
    private final String value;

    STDirection(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * A case-sensitive equals check; "Rev" or null throws.
     */
    public static STDirection fromValue(String v) {
        for (STDirection c: STDirection.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
