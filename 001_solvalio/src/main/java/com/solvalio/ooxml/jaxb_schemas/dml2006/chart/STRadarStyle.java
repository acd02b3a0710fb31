package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ST_RadarStyle simple type.
 */
@XmlType(name = "ST_RadarStyle")
@XmlEnum
public enum STRadarStyle {

	/**
	 * Binds "standard" for ST_RadarStyle only, separate from the equally named ST_Grouping
	 * constant.
	 */
	@XmlEnumValue("standard")
	STANDARD;

}
