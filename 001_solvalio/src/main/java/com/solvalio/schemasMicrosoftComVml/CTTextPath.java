package com.solvalio.schemasMicrosoftComVml;

import org.apache.xmlbeans.XmlObject;

/**
 * Complex type CT_TextPath of the VML namespace: content of a shape's "textpath" child element.
 */
public interface CTTextPath extends XmlObject {
}
