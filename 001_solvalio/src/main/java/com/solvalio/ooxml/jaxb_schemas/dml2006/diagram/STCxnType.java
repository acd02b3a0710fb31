/*
 * Maps connection-type keywords, including the explicit "unknownRelationship", between XML text
 * and constants.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.diagram;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ST_CxnType")
@XmlEnum
public enum STCxnType {


    @XmlEnumValue("parOf")
    PAR_OF("parOf"),
    @XmlEnumValue("presOf")
    PRES_OF("presOf"),
    @XmlEnumValue("presParOf")
    PRES_PAR_OF("presParOf"),
    /**
     * An XML value that is not among these four strings does not fall back to this constant;
     * fromValue() throws instead.
     */
    @XmlEnumValue("unknownRelationship")
    UNKNOWN_RELATIONSHIP("unknownRelationship");
    private final String value;

    STCxnType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive comparison against each constant's stored string.
     */
    public static STCxnType fromValue(String v) {
        for (STCxnType c: STCxnType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
