/*
 * Converts hierarchy branch-style keywords, two single letters plus "hang", "std" and "init",
 * between XML strings and constants.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.diagram;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ST_HierBranchStyle")
@XmlEnum
public enum STHierBranchStyle {

    @XmlEnumValue("l")
    L("l"),
    @XmlEnumValue("r")
    R("r"),
    @XmlEnumValue("hang")
    HANG("hang"),
    @XmlEnumValue("std")
    STD("std"),
    @XmlEnumValue("init")
    INIT("init");
    private final String value;

    STHierBranchStyle(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * A case-sensitive scan of five constants; "init" matches on the last comparison and anything
     * unlisted throws.
     */
    public static STHierBranchStyle fromValue(String v) {
        for (STHierBranchStyle c: STHierBranchStyle.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
