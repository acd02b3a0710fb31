package com.solvalio.schemasMicrosoftComVml;

import org.apache.xmlbeans.XmlObject;

/**
 * Complex type CT_Shadow of the VML namespace: content of a shape's "shadow" child element.
 */
public interface CTShadow extends XmlObject {
}
