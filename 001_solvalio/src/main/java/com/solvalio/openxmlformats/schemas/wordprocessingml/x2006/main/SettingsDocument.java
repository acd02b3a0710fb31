package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main;

import org.apache.xmlbeans.XmlObject;

/**
 * Document type holding the single "settings" element of the WordprocessingML main namespace.
 */
public interface SettingsDocument extends XmlObject {
	/**
	 * Gets the "settings" element, null when there is none.
	 */
	CTSettings getSettings();

	/**
	 * Sets the "settings" element, replacing the present one.
	 */
	void setSettings(CTSettings settings);

	/**
	 * Appends and returns a new empty "settings" element.
	 */
	CTSettings addNewSettings();
}
