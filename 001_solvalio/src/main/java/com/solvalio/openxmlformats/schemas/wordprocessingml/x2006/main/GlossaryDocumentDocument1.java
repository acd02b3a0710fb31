package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main;

import org.apache.xmlbeans.XmlObject;

/**
 * Document type holding the single "glossaryDocument" element of the WordprocessingML main
 * namespace.
 */
public interface GlossaryDocumentDocument1 extends XmlObject {
	/**
	 * Gets the "glossaryDocument" element, null when there is none.
	 */
	CTGlossaryDocument1 getGlossaryDocument();

	/**
	 * Sets the "glossaryDocument" element, replacing the present one.
	 */
	void setGlossaryDocument(CTGlossaryDocument1 glossaryDocument);

	/**
	 * Appends and returns a new empty "glossaryDocument" element.
	 */
	CTGlossaryDocument1 addNewGlossaryDocument();
}
