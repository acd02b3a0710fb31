/*
 * Binds an XML simple type with two one-letter lexical values to enum constants, converting both
 * ways through value() and fromValue().
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.diagram;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ST_ChildOrderType")
@XmlEnum
public enum STChildOrderType {


    @XmlEnumValue("b")
    B("b"),
    @XmlEnumValue("t")
    T("t");
    private final String value;

    STChildOrderType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Returns the constant whose string equals v exactly; anything else, including null, ends in
     * the exception below.
     */
    public static STChildOrderType fromValue(String v) {
        for (STChildOrderType c: STChildOrderType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
