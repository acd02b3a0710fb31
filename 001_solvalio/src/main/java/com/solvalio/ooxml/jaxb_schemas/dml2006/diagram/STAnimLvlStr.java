package com.solvalio.ooxml.jaxb_schemas.dml2006.diagram;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ST_AnimLvlStr simple type.
 */
@XmlType(name = "ST_AnimLvlStr")
@XmlEnum
public enum STAnimLvlStr {

	/**
	 * Literal "none" maps to NONE for ST_AnimLvlStr.
	 */
	@XmlEnumValue("none")
	NONE;

}
