package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main;

import org.apache.xmlbeans.XmlObject;

/**
 * Complex type CT_Numbering of the WordprocessingML main namespace: content of the "numbering"
 * element.
 */
public interface CTNumbering extends XmlObject {
}
