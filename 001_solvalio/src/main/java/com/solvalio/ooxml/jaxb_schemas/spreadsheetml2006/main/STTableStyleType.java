package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ST_TableStyleType simple type.
 */
@XmlType(name = "ST_TableStyleType")
@XmlEnum
public enum STTableStyleType {

	/**
	 * No constants, so no table style type value can be bound.
	 */
	;

}
