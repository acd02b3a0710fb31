/*
 * Empty JAXB binding for the CT_TextNoAutofit XML type; an instance marshals to an element with no
 * attributes or children.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_TextNoAutofit")
public class CTTextNoAutofit {

}
