package com.solvalio.schemasMicrosoftComOfficeOffice;

import org.apache.xmlbeans.XmlObject;

/**
 * Complex type CT_Extrusion of the Office VML extension namespace: content of a shape's
 * "extrusion" child element.
 */
public interface CTExtrusion extends XmlObject {
}
