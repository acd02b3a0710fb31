package com.solvalio.schemasMicrosoftComVml;

import org.apache.xmlbeans.XmlObject;

/**
 * Complex type CT_Formulas of the VML namespace: content of a shape's "formulas" child element.
 */
public interface CTFormulas extends XmlObject {
}
