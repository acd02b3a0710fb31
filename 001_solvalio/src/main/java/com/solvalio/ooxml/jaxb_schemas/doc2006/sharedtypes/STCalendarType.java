package com.solvalio.ooxml.jaxb_schemas.doc2006.sharedtypes;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ST_CalendarType simple type.
 */
@XmlType(name = "ST_CalendarType")
@XmlEnum
public enum STCalendarType {

	/**
	 * Matching is case-sensitive: only the exact text "none" binds to NONE.
	 */
	@XmlEnumValue("none")
	NONE;

}
