package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ST_DgmBuildStep simple type.
 */
@XmlType(name = "ST_DgmBuildStep")
@XmlEnum
public enum STDgmBuildStep {

	/**
	 * Matching is case-sensitive: only the exact text "sp" binds to SP.
	 */
	@XmlEnumValue("sp")
	SP;

}
