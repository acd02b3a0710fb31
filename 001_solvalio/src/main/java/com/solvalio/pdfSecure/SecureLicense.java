package com.solvalio.pdfSecure;

/**
 * Licence state of the security module, set from the key that PDFDocument.setKey accepts.
 */
public class SecureLicense {

	/**
	 * Stays -1 until setLicenseKey stores a key; any int is stored as given.
	 */
	private static int licenseKey = -1;

	public static void setLicenseKey(int key) {
		licenseKey = key;
	}
}
