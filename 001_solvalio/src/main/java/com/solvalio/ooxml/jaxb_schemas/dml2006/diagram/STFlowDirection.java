/*
 * Converts the flow-direction keywords "row" and "col" between XML text and constants.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.diagram;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ST_FlowDirection")
@XmlEnum
public enum STFlowDirection {


    @XmlEnumValue("row")
    ROW("row"),
    @XmlEnumValue("col")
    COL("col");
    private final String value;

    STFlowDirection(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Only the exact lowercase strings match; "ROW" or null reaches the throw, whose message is
     * the input.
     */
    public static STFlowDirection fromValue(String v) {
        for (STFlowDirection c: STFlowDirection.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
