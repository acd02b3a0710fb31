package com.solvalio.pdfNotes;

import com.solvalio.logging.ErrorLogger;

/**
 * Licence state of the notes layer.
 */
public class NotesUtils {

	/**
	 * Stays -1 until setLicenseState is called; it counts as licensed only when equal to
	 * ErrorLogger.LICENSED.
	 */
	private static int licenseState = -1;

	/** Sets the licence state the editor passes on; only {@link ErrorLogger#LICENSED} is licensed. */
	public static void setLicenseState(int state) {
		licenseState = state;
	}

	static boolean isLicensed() {
		return licenseState == ErrorLogger.LICENSED;
	}
}
