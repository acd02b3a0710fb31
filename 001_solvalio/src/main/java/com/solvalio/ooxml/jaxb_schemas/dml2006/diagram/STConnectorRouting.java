/*
 * Maps the four routing keywords "stra", "bend", "curve" and "longCurve" to constants, converting
 * in both directions.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.diagram;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ST_ConnectorRouting")
@XmlEnum
public enum STConnectorRouting {


    @XmlEnumValue("stra")
    STRA("stra"),
    @XmlEnumValue("bend")
    BEND("bend"),
    @XmlEnumValue("curve")
    CURVE("curve"),
    @XmlEnumValue("longCurve")
    LONG_CURVE("longCurve");

    private final String value;

    STConnectorRouting(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Example: "longCurve" returns LONG_CURVE after three misses.
     */
    public static STConnectorRouting fromValue(String v) {
        for (STConnectorRouting c: STConnectorRouting.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
