/*
 * Binds the tokens shdw1 through shdw20 of the ST_PresetShadowVal schema type to constants for
 * JAXB. Each constant keeps its token in a final field, which value() returns and fromValue()
 * searches.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ST_PresetShadowVal")
@XmlEnum
public enum STPresetShadowVal {

	/**
	 * Constant suffixes follow the token numbers, e.g. SHDW_10 carries "shdw10"; annotation and
	 * argument must stay equal.
	 */
	@XmlEnumValue("shdw1")
	SHDW_1("shdw1"),
	@XmlEnumValue("shdw2")
	SHDW_2("shdw2"),
	@XmlEnumValue("shdw3")
	SHDW_3("shdw3"),
	@XmlEnumValue("shdw4")
	SHDW_4("shdw4"),
	@XmlEnumValue("shdw5")
	SHDW_5("shdw5"),
	@XmlEnumValue("shdw6")
	SHDW_6("shdw6"),
	@XmlEnumValue("shdw7")
	SHDW_7("shdw7"),
	@XmlEnumValue("shdw8")
	SHDW_8("shdw8"),
	@XmlEnumValue("shdw9")
	SHDW_9("shdw9"),
	@XmlEnumValue("shdw10")
	SHDW_10("shdw10"),
	@XmlEnumValue("shdw11")
	SHDW_11("shdw11"),
	@XmlEnumValue("shdw12")
	SHDW_12("shdw12"),
	@XmlEnumValue("shdw13")
	SHDW_13("shdw13"),
	@XmlEnumValue("shdw14")
	SHDW_14("shdw14"),
	@XmlEnumValue("shdw15")
	SHDW_15("shdw15"),
	@XmlEnumValue("shdw16")
	SHDW_16("shdw16"),
	@XmlEnumValue("shdw17")
	SHDW_17("shdw17"),
	@XmlEnumValue("shdw18")
	SHDW_18("shdw18"),
	@XmlEnumValue("shdw19")
	SHDW_19("shdw19"),
	@XmlEnumValue("shdw20")
	SHDW_20("shdw20");
	private final String value;

	STPresetShadowVal(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Linear, case-sensitive search over values(): "shdw7" returns SHDW_7, while "shdw21", "SHDW7"
	 * or null fall through to the IllegalArgumentException.
	 */
	public static STPresetShadowVal fromValue(String v) {
		for (STPresetShadowVal c : STPresetShadowVal.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
