package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main;

import org.apache.xmlbeans.XmlHexBinary;

/**
 * Simple type ST_UcharHexNumber of the WordprocessingML main namespace: a hex binary value.
 */
public interface STUcharHexNumber extends XmlHexBinary {
}
