package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main;

import org.apache.xmlbeans.XmlString;

/**
 * Simple type ST_String of the WordprocessingML main namespace: a string value.
 */
public interface STString extends XmlString {
}
