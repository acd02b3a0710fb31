package com.solvalio.schemasMicrosoftComOfficeExcel;

import org.apache.xmlbeans.XmlObject;

/**
 * Complex type CT_ClientData of the Excel VML extension namespace: content of a shape's
 * "ClientData" child element.
 */
public interface CTClientData extends XmlObject {
}
