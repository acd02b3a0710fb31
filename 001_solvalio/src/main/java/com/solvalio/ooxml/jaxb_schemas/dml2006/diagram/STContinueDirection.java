/*
 * Converts the two direction keywords "revDir" and "sameDir" to and from constants for XML
 * binding.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.diagram;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ST_ContinueDirection")
@XmlEnum
public enum STContinueDirection {


    @XmlEnumValue("revDir")
    REV_DIR("revDir"),
    @XmlEnumValue("sameDir")
    SAME_DIR("sameDir");
    private final String value;

    STContinueDirection(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Returns SAME_DIR for "sameDir"; any other spelling, such as "samedir", fails.
     */
    public static STContinueDirection fromValue(String v) {
        for (STContinueDirection c: STContinueDirection.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // The rejected string becomes the exception message.
        throw new IllegalArgumentException(v);
    }

}
