package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main;

import org.apache.xmlbeans.XmlObject;

/**
 * Complex type CT_Settings of the WordprocessingML main namespace: content of the "settings"
 * element.
 */
public interface CTSettings extends XmlObject {
}
