/*
 * Translates the three text-alignment keywords between XML strings and constants through the JAXB
 * annotations, value() and fromValue().
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.diagram;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ST_DiagramTextAlignment")
@XmlEnum
public enum STDiagramTextAlignment {


    @XmlEnumValue("l")
    L("l"),
    @XmlEnumValue("ctr")
    CTR("ctr"),
    @XmlEnumValue("r")
    R("r");
    private final String value;

    STDiagramTextAlignment(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact match only; "none", accepted by STDiagramHorizontalAlignment, throws here.
     */
    public static STDiagramTextAlignment fromValue(String v) {
        for (STDiagramTextAlignment c: STDiagramTextAlignment.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
