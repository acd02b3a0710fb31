/*
 * Translates connector-point keywords such as "bCtr" or "radial" between XML text and constants;
 * JAXB uses the @XmlEnumValue strings, and fromValue() checks the same strings held in value.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.diagram;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ST_ConnectorPoint")
@XmlEnum
public enum STConnectorPoint {


    @XmlEnumValue("auto")
    AUTO("auto"),
    @XmlEnumValue("bCtr")
    B_CTR("bCtr"),
    @XmlEnumValue("ctr")
    CTR("ctr"),
    @XmlEnumValue("midL")
    MID_L("midL"),
    @XmlEnumValue("midR")
    MID_R("midR"),
    @XmlEnumValue("tCtr")
    T_CTR("tCtr"),
    @XmlEnumValue("bL")
    B_L("bL"),
    @XmlEnumValue("bR")
    B_R("bR"),
    @XmlEnumValue("tL")
    T_L("tL"),
    @XmlEnumValue("tR")
    T_R("tR"),
    @XmlEnumValue("radial")
    RADIAL("radial");
    private final String value;

    STConnectorPoint(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans constants in declaration order and compares with String.equals, so "bctr" does not
     * match B_CTR; since every string is distinct, the first match is the only one.
     */
    public static STConnectorPoint fromValue(String v) {
        for (STConnectorPoint c: STConnectorPoint.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // The message is the rejected input itself.
        throw new IllegalArgumentException(v);
    }

}
