package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ST_LblAlgn simple type.
 */
@XmlType(name = "ST_LblAlgn")
@XmlEnum
public enum STLblAlgn {

	;

}
