package com.solvalio.schemasMicrosoftComVml;

import org.apache.xmlbeans.XmlString;

/**
 * Simple type ST_ColorType of the VML namespace: a colour given as a string.
 */
public interface STColorType extends XmlString {
}
