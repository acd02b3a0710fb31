package com.solvalio.schemasMicrosoftComVml;

import org.apache.xmlbeans.XmlObject;

/**
 * Complex type CT_Handles of the VML namespace: content of a shape's "handles" child element.
 */
public interface CTHandles extends XmlObject {
}
