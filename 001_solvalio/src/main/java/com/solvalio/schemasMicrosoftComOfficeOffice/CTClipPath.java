package com.solvalio.schemasMicrosoftComOfficeOffice;

import org.apache.xmlbeans.XmlObject;

/**
 * Complex type CT_ClipPath of the Office VML extension namespace: content of a shape's "clippath"
 * child element.
 */
public interface CTClipPath extends XmlObject {
}
