/*
 * Binds horizontal-alignment keywords, single letters plus "ctr" and "none", to constants and
 * converts them both ways.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.diagram;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ST_DiagramHorizontalAlignment")
@XmlEnum
public enum STDiagramHorizontalAlignment {


    @XmlEnumValue("l")
    L("l"),
    @XmlEnumValue("ctr")
    CTR("ctr"),
    @XmlEnumValue("r")
    R("r"),
    /**
     * Unlike STDiagramTextAlignment, this set also accepts "none".
     */
    @XmlEnumValue("none")
    NONE("none");
    private final String value;

    STDiagramHorizontalAlignment(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans in declaration order; "none" matches on the last step, and null or unknown text
     * throws.
     */
    public static STDiagramHorizontalAlignment fromValue(String v) {
        for (STDiagramHorizontalAlignment c: STDiagramHorizontalAlignment.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
