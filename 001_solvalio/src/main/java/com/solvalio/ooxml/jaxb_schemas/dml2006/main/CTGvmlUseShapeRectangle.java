/*
 * Empty JAXB binding for CT_GvmlUseShapeRectangle; an instance stands only for the element being
 * present.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_GvmlUseShapeRectangle")
public class CTGvmlUseShapeRectangle {

}
