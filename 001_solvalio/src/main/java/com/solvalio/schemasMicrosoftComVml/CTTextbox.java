package com.solvalio.schemasMicrosoftComVml;

import org.apache.xmlbeans.XmlObject;

/**
 * Complex type CT_Textbox of the VML namespace: content of a shape's "textbox" child element.
 */
public interface CTTextbox extends XmlObject {
}
