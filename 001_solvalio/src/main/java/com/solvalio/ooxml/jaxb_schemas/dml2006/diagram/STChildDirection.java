/*
 * Maps the two XML strings "horz" and "vert" to constants and back; JAXB binds through the
 * annotations, while value() and fromValue() do the same translation by hand.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.diagram;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ST_ChildDirection")
@XmlEnum
public enum STChildDirection {

    @XmlEnumValue("horz")
    HORZ("horz"),
    @XmlEnumValue("vert")
    VERT("vert");
    private final String value;

    STChildDirection(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Case-sensitive linear scan, so "HORZ" or null fails.
     */
    public static STChildDirection fromValue(String v) {
        for (STChildDirection c: STChildDirection.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
