package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ST_Pane simple type.
 */
@XmlType(name = "ST_Pane")
@XmlEnum
public enum STPane {

	/**
	 * Only "topLeft" is bound; no other pane has a constant.
	 */
	@XmlEnumValue("topLeft")
	TOP_LEFT;

}
