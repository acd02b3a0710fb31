package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ST_Crosses simple type.
 */
@XmlType(name = "ST_Crosses")
@XmlEnum
public enum STCrosses {

	;

}
