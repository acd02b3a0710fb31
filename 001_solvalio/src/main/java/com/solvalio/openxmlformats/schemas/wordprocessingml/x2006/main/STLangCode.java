package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main;

import org.apache.xmlbeans.XmlHexBinary;

/**
 * Simple type ST_LangCode of the WordprocessingML main namespace: a hex binary value.
 */
public interface STLangCode extends XmlHexBinary {
}
