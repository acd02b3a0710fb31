package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main;

import org.apache.xmlbeans.XmlString;

/**
 * Simple type ST_Wrap of the WordprocessingML main namespace: an enumerated string value.
 */
public interface STWrap extends XmlString {
}
