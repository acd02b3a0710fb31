package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main;

import org.apache.xmlbeans.XmlObject;

/**
 * Document type holding the single "hdr" element of the WordprocessingML main namespace.
 */
public interface HdrDocument extends XmlObject {
	/**
	 * Gets the "hdr" element, null when there is none.
	 */
	CTHdrFtr getHdr();

	/**
	 * Sets the "hdr" element, replacing the present one.
	 */
	void setHdr(CTHdrFtr hdr);

	/**
	 * Appends and returns a new empty "hdr" element.
	 */
	CTHdrFtr addNewHdr();
}
