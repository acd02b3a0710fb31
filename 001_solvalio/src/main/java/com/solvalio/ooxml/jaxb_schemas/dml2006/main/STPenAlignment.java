/*
 * Binds the schema type ST_PenAlignment to a two-constant JAXB enum, ctr and in, keeping each XML
 * string for value and fromValue.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ST_PenAlignment")
@XmlEnum
public enum STPenAlignment
{

	@XmlEnumValue("ctr")
    CTR("ctr"),
    @XmlEnumValue("in")
    IN("in");
    private final String value;

    STPenAlignment(String v)
    {
        value = v;
    }

    public String value()
    {
        return value;
    }

    public static STPenAlignment fromValue(String v)
    {
        // The two strings are distinct, so at most one constant can match and declaration order
        // never changes the result.
        for (STPenAlignment c: STPenAlignment.values())
        {
            if (c.value.equals(v))
            {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
