package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ST_RefMode simple type.
 */
@XmlType(name = "ST_RefMode")
@XmlEnum
public enum STRefMode {

	/**
	 * The XML value is "A1"; the annotation, not the constant's name, fixes it.
	 */
	@XmlEnumValue("A1")
	A_1;

}
