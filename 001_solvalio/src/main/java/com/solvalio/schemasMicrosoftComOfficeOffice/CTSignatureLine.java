package com.solvalio.schemasMicrosoftComOfficeOffice;

import org.apache.xmlbeans.XmlObject;

/**
 * Complex type CT_SignatureLine of the Office VML extension namespace: content of a shape's
 * "signatureline" child element.
 */
public interface CTSignatureLine extends XmlObject {
}
