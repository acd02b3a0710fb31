package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main;

import org.apache.xmlbeans.XmlObject;

/**
 * Complex type CT_FontsList of the WordprocessingML main namespace: content of the "fonts" element.
 */
public interface CTFontsList extends XmlObject {
}
