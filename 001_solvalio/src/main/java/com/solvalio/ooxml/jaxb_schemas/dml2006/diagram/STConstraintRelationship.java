/*
 * Binds the relationship keywords "self", "ch" and "des" to constants, with value() giving the XML
 * text and fromValue() parsing it back.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.diagram;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ST_ConstraintRelationship")
@XmlEnum
public enum STConstraintRelationship {


    @XmlEnumValue("self")
    SELF("self"),
    @XmlEnumValue("ch")
    CH("ch"),
    @XmlEnumValue("des")
    DES("des");
    private final String value;

    STConstraintRelationship(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive match over values(); a null or unlisted string throws
     * IllegalArgumentException rather than returning null.
     */
    public static STConstraintRelationship fromValue(String v) {
        for (STConstraintRelationship c: STConstraintRelationship.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
