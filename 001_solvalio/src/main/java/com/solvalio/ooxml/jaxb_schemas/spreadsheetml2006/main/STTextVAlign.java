package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ST_TextVAlign simple type.
 */
@XmlType(name = "ST_TextVAlign")
@XmlEnum
public enum STTextVAlign {

	/**
	 * Only "top" is bound; no other vertical alignment has a constant.
	 */
	@XmlEnumValue("top")
	TOP;

}
