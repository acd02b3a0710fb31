/*
 * Binds the vertical-alignment tokens "t", "mid", "b" and "none" to constants; it differs from the
 * text-anchor enum only by the extra NONE value.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.diagram;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ST_VerticalAlignment")
@XmlEnum
public enum STVerticalAlignment {

    @XmlEnumValue("t")
    T("t"),
    @XmlEnumValue("mid")
    MID("mid"),
    @XmlEnumValue("b")
    B("b"),
    @XmlEnumValue("none")
    NONE("none");
    private final String value;

    STVerticalAlignment(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact token lookup, so an unlisted token such as "top" throws IllegalArgumentException.
     */
    public static STVerticalAlignment fromValue(String v) {
        for (STVerticalAlignment c : STVerticalAlignment.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
