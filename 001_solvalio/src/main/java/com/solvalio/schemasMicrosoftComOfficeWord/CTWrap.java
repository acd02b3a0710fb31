package com.solvalio.schemasMicrosoftComOfficeWord;

import org.apache.xmlbeans.XmlObject;

/**
 * Complex type CT_Wrap of the Word VML extension namespace: content of a shape's "wrap" child
 * element.
 */
public interface CTWrap extends XmlObject {
}
