package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ST_ErrDir simple type.
 */
@XmlType(name = "ST_ErrDir")
@XmlEnum
public enum STErrDir {

	;

}
