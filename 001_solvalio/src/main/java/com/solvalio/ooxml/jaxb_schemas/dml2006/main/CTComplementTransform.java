/*
 * Maps the CT_ComplementTransform schema type to a JAXB class that holds no elements or
 * attributes.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * With no fields declared, an instance marshals as an element with no content.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_ComplementTransform")
public class CTComplementTransform {

}
