package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ST_BlendMode simple type.
 */
@XmlType(name = "ST_BlendMode")
@XmlEnum
public enum STBlendMode {

	/**
	 * Empty constant list: no lexical value of this type binds to a constant.
	 */
	;

}
