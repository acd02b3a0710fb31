package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ST_ErrValType simple type.
 */
@XmlType(name = "ST_ErrValType")
@XmlEnum
public enum STErrValType {

	/**
	 * Maps camel-case "fixedVal" to FIXED_VAL; without the annotation, JAXB would expect the
	 * constant name as written.
	 */
	@XmlEnumValue("fixedVal")
	FIXED_VAL;

}
