package com.solvalio.schemasMicrosoftComOfficeWord;

import org.apache.xmlbeans.XmlObject;

/**
 * Complex type CT_AnchorLock of the Word VML extension namespace: content of a shape's
 * "anchorlock" child element.
 */
public interface CTAnchorLock extends XmlObject {
}
