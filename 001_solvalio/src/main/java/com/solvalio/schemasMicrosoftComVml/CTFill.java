package com.solvalio.schemasMicrosoftComVml;

import org.apache.xmlbeans.XmlObject;

/**
 * Complex type CT_Fill of the VML namespace: content of a shape's "fill" child element.
 */
public interface CTFill extends XmlObject {
}
