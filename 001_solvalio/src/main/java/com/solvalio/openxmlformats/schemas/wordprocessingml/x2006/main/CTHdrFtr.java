package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main;

import org.apache.xmlbeans.XmlObject;

/**
 * Complex type CT_HdrFtr of the WordprocessingML main namespace: content of the "hdr" and "ftr"
 * elements.
 */
public interface CTHdrFtr extends XmlObject {
}
