package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main;

import org.apache.xmlbeans.XmlObject;

/**
 * Complex type CT_TblLayoutType of the WordprocessingML main namespace: a table's layout, held in
 * its optional "type" attribute.
 */
public interface CTTblLayoutType extends XmlObject {
	/**
	 * Gets the "type" attribute, null when it is not set.
	 */
	STTblLayoutType.Enum getType();

	/**
	 * Gets (as xml) the "type" attribute.
	 */
	STTblLayoutType xgetType();

	/**
	 * True if the "type" attribute is set.
	 */
	boolean isSetType();

	/**
	 * Sets the "type" attribute.
	 */
	void setType(STTblLayoutType.Enum type);

	/**
	 * Sets (as xml) the "type" attribute.
	 */
	void xsetType(STTblLayoutType type);

	/**
	 * Unsets the "type" attribute.
	 */
	void unsetType();
}
