package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main;

import org.apache.xmlbeans.XmlInteger;

/**
 * Simple type ST_PointMeasure of the WordprocessingML main namespace: an integer value.
 */
public interface STPointMeasure extends XmlInteger {
}
