package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main;

import org.apache.xmlbeans.XmlObject;

/**
 * Document type holding the single "fonts" element of the WordprocessingML main namespace.
 */
public interface FontsDocument extends XmlObject {
	/**
	 * Gets the "fonts" element, null when there is none.
	 */
	CTFontsList getFonts();

	/**
	 * Sets the "fonts" element, replacing the present one.
	 */
	void setFonts(CTFontsList fonts);

	/**
	 * Appends and returns a new empty "fonts" element.
	 */
	CTFontsList addNewFonts();
}
