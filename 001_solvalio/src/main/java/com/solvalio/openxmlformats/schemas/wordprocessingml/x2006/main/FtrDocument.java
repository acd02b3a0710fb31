package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main;

import org.apache.xmlbeans.XmlObject;

/**
 * Document type holding the single "ftr" element of the WordprocessingML main namespace.
 */
public interface FtrDocument extends XmlObject {
	/**
	 * Gets the "ftr" element, null when there is none.
	 */
	CTHdrFtr getFtr();

	/**
	 * Sets the "ftr" element, replacing the present one.
	 */
	void setFtr(CTHdrFtr ftr);

	/**
	 * Appends and returns a new empty "ftr" element.
	 */
	CTHdrFtr addNewFtr();
}
