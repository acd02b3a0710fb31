package com.solvalio.ooxml.jaxb_schemas.doc2006.sharedtypes;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ST_VerticalAlignRun simple type.
 */
@XmlType(name = "ST_VerticalAlignRun")
@XmlEnum
public enum STVerticalAlignRun {

	/**
	 * No constants exist, so no value of this type can be bound.
	 */
	;

}
