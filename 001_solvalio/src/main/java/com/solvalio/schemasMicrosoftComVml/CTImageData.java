package com.solvalio.schemasMicrosoftComVml;

import org.apache.xmlbeans.XmlObject;

/**
 * Complex type CT_ImageData of the VML namespace: content of a shape's "imagedata" child element.
 */
public interface CTImageData extends XmlObject {
}
