package com.solvalio.schemasMicrosoftComVml;

import org.apache.xmlbeans.XmlObject;

/**
 * Complex type CT_Path of the VML namespace: content of a shape's "path" child element.
 */
public interface CTPath extends XmlObject {
}
