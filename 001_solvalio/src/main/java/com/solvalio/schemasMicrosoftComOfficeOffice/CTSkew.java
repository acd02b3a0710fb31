package com.solvalio.schemasMicrosoftComOfficeOffice;

import org.apache.xmlbeans.XmlObject;

/**
 * Complex type CT_Skew of the Office VML extension namespace: content of a shape's "skew" child
 * element.
 */
public interface CTSkew extends XmlObject {
}
