package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main;

import org.apache.xmlbeans.XmlObject;

/**
 * Document type holding the single "document" element of the WordprocessingML main namespace.
 */
public interface DocumentDocument extends XmlObject {
	/**
	 * Gets the "document" element, null when there is none.
	 */
	CTDocument1 getDocument();

	/**
	 * Sets the "document" element, replacing the present one.
	 */
	void setDocument(CTDocument1 document);

	/**
	 * Appends and returns a new empty "document" element.
	 */
	CTDocument1 addNewDocument();
}
