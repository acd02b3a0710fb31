package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ST_TextAutonumberScheme simple type.
 */
@XmlType(name = "ST_TextAutonumberScheme")
@XmlEnum
public enum STTextAutonumberScheme {

	/**
	 * Empty constant list: no lexical value of this type binds to a constant.
	 */
	;

}
