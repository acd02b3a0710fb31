package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main;

import org.apache.xmlbeans.XmlObject;

/**
 * Document type holding the single "numbering" element of the WordprocessingML main namespace.
 */
public interface NumberingDocument extends XmlObject {
	/**
	 * Gets the "numbering" element, null when there is none.
	 */
	CTNumbering getNumbering();

	/**
	 * Sets the "numbering" element, replacing the present one.
	 */
	void setNumbering(CTNumbering numbering);

	/**
	 * Appends and returns a new empty "numbering" element.
	 */
	CTNumbering addNewNumbering();
}
