/*
 * Empty JAXB binding for CT_LineJoinRound, used through the round field of CTLineProperties, where
 * presence alone carries meaning.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_LineJoinRound")
public class CTLineJoinRound {

}
