package com.solvalio.pdfNotes.support.i18n;

import com.solvalio.logging.ErrorLogger;

import java.util.ResourceBundle;

/**
 * The labels of the notes and editor layer, from the bundle "labels/NotesLabels". A key the bundle
 * lacks is logged and comes back as itself.
 */
public class LocalizedStrings {

	/**
	 * Loaded once, when the class is initialized; a missing bundle makes the first use of this
	 * class fail.
	 */
	private static final ResourceBundle labels = ResourceBundle.getBundle("labels/NotesLabels"); //$NON-NLS-1$

	/** The names callers reach the bundle by; each answers the static lookups below. */
	public static final LocalizedStrings bundle = new LocalizedStrings();
	/**
	 * All three names refer to one instance.
	 */
	public static final LocalizedStrings strings = bundle;
	public static final LocalizedStrings notesMessages = bundle;

	public static String getString(String key) {
		try {
			return labels.getString(key);
		} catch (RuntimeException e) {
			ErrorLogger.log(e);
			return key;
		}
	}

	public static String get(String key) {
		return getString(key);
	}
}
