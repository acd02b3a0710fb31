package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ST_ShapeType simple type.
 */
@XmlType(name = "ST_ShapeType")
@XmlEnum
public enum STShapeType {

	/**
	 * Declares no constants; no XML value of this type has a match.
	 */
	;

}
