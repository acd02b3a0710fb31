package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ST_RevisionAction simple type.
 */
@XmlType(name = "ST_RevisionAction")
@XmlEnum
public enum STRevisionAction {

	/**
	 * No constants, so no revision action value can be bound.
	 */
	;

}
