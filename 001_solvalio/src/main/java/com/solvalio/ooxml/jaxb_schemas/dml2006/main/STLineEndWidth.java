/*
 * Binds the schema type ST_LineEndWidth to a JAXB enum whose constants keep their exact XML
 * strings, sm, med and lg, for marshalling and manual lookup.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ST_LineEndWidth")
@XmlEnum
public enum STLineEndWidth
{

	@XmlEnumValue("sm")
    SM("sm"),
    @XmlEnumValue("med")
    MED("med"),
    @XmlEnumValue("lg")
    LG("lg");
    private final String value;

    STLineEndWidth(String v)
    {
        value = v;
    }

    public String value()
    {
        return value;
    }

    public static STLineEndWidth fromValue(String v)
    {
        // The scan uses case-sensitive equals, so "SM" or null matches nothing and falls through
        // to the exception.
        for (STLineEndWidth c: STLineEndWidth.values())
        {
            if (c.value.equals(v))
            {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
