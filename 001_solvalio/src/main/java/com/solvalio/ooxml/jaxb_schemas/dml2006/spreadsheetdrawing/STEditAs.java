/*
 * Maps the three text values of the editAs attribute to constants and back.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.spreadsheetdrawing;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ST_EditAs")
@XmlEnum
public enum STEditAs {

	@XmlEnumValue("twoCell")
	TWO_CELL("twoCell"), @XmlEnumValue("oneCell")
	ONE_CELL("oneCell"), @XmlEnumValue("absolute")
	ABSOLUTE("absolute");
	private final String	value;

	STEditAs(String v)
	{
		value = v;
	}

	public String value()
	{
		return value;
	}

	/**
	 * Does a linear, case-sensitive search over the constants. Any other string, including null,
	 * throws an IllegalArgumentException whose message is the input.
	 */
	public static STEditAs fromValue(String v)
	{
		for (STEditAs c : STEditAs.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
