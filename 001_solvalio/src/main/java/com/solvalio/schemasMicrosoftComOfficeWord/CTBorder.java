package com.solvalio.schemasMicrosoftComOfficeWord;

import org.apache.xmlbeans.XmlObject;

/**
 * Complex type CT_Border of the Word VML extension namespace: content of a shape's "bordertop",
 * "borderbottom", "borderleft" and "borderright" child elements.
 */
public interface CTBorder extends XmlObject {
}
