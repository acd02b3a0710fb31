package com.solvalio.schemasMicrosoftComOfficePowerpoint;

import org.apache.xmlbeans.XmlObject;

/**
 * Complex type CT_Rel of the PowerPoint VML extension namespace: content of a shape's "textdata"
 * child element.
 */
public interface CTRel extends XmlObject {
}
