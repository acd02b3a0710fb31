/*
 * Binds the schema type ST_OnOffStyleType to a JAXB enum of on, off and def, each storing its XML
 * string so value and fromValue convert both ways.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ST_OnOffStyleType")
@XmlEnum
public enum STOnOffStyleType
{

	@XmlEnumValue("on")
    ON("on"),
    @XmlEnumValue("off")
    OFF("off"),
    @XmlEnumValue("def")
    DEF("def");
    private final String value;

    STOnOffStyleType(String v)
    {
        value = v;
    }

    public String value()
    {
        return value;
    }

    public static STOnOffStyleType fromValue(String v)
    {
        for (STOnOffStyleType c: STOnOffStyleType.values())
        {
            if (c.value.equals(v))
            {
                return c;
            }
        }
        // Reached for any other string, including empty text or null, with the rejected input as
        // the message.
        throw new IllegalArgumentException(v);
    }

}
