/*
 * Binds the text-block direction tokens "horz" and "vert" to two constants, which JAXB uses to
 * read and write the attribute.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.diagram;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ST_TextBlockDirection")
@XmlEnum
public enum STTextBlockDirection {

    @XmlEnumValue("horz")
    HORZ("horz"),
    @XmlEnumValue("vert")
    VERT("vert");
    private final String value;

    STTextBlockDirection(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Compares the token exactly, so "Horz", a padded " vert" or null all throw
     * IllegalArgumentException naming the argument.
     */
    public static STTextBlockDirection fromValue(String v) {
        for (STTextBlockDirection c : STTextBlockDirection.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
