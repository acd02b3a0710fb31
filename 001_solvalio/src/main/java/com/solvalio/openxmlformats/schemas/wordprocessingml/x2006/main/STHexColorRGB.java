package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main;

import org.apache.xmlbeans.XmlHexBinary;

/**
 * Simple type ST_HexColorRGB of the WordprocessingML main namespace: a hex binary value.
 */
public interface STHexColorRGB extends XmlHexBinary {
}
