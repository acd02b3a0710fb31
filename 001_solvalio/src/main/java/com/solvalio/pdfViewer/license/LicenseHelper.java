package com.solvalio.pdfViewer.license;

import com.solvalio.pdfViewer.page.LicenseGuard;

/**
 * Gives a document that a converter builds the converter's licence state, which decides whether
 * the document is in demo mode (see {@link LicenseGuard}).
 */
public class LicenseHelper {

	public static void applyLicenseState(Object document, int licenseState) {
		// The document is handed to LicenseGuard as it is, with no check of its type.
		LicenseGuard.register(document, licenseState);
	}
}
