package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main;

import org.apache.xmlbeans.XmlObject;

/**
 * Complex type CT_Document of the WordprocessingML main namespace: content of the "document"
 * element.
 */
public interface CTDocument1 extends XmlObject {
}
