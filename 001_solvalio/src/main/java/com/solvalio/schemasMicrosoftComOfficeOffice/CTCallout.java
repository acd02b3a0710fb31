package com.solvalio.schemasMicrosoftComOfficeOffice;

import org.apache.xmlbeans.XmlObject;

/**
 * Complex type CT_Callout of the Office VML extension namespace: content of a shape's "callout"
 * child element.
 */
public interface CTCallout extends XmlObject {
}
