/*
 * Empty JAXB binding for CT_TextNoBullet, held in the paragraph properties' buNone field; its
 * instances carry no data of their own.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_TextNoBullet")
public class CTTextNoBullet {

}
