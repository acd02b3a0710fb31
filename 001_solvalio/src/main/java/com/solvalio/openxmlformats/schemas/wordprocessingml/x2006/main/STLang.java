package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main;

import org.apache.xmlbeans.XmlAnySimpleType;

/**
 * Simple type ST_Lang of the WordprocessingML main namespace: a union of STLangCode and STString.
 */
public interface STLang extends XmlAnySimpleType {
}
