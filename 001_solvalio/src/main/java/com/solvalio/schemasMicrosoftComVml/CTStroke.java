package com.solvalio.schemasMicrosoftComVml;

import org.apache.xmlbeans.XmlObject;

/**
 * Complex type CT_Stroke of the VML namespace: content of a shape's "stroke" child element.
 */
public interface CTStroke extends XmlObject {
}
