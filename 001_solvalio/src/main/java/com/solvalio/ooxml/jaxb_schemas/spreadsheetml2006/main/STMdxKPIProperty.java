package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ST_MdxKPIProperty simple type.
 */
@XmlType(name = "ST_MdxKPIProperty")
@XmlEnum
public enum STMdxKPIProperty {

	/**
	 * No constants, so no KPI property value can be bound.
	 */
	;

}
