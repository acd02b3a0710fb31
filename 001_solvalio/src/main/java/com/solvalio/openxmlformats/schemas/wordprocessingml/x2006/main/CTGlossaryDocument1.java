package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main;

import org.apache.xmlbeans.XmlObject;

/**
 * Complex type CT_GlossaryDocument of the WordprocessingML main namespace: content of the
 * "glossaryDocument" element.
 */
public interface CTGlossaryDocument1 extends XmlObject {
}
