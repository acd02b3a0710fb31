package com.solvalio.schemasMicrosoftComOfficeOffice;

import org.apache.xmlbeans.XmlObject;

/**
 * Complex type CT_Lock of the Office VML extension namespace: content of a shape's "lock" child
 * element.
 */
public interface CTLock extends XmlObject {
}
