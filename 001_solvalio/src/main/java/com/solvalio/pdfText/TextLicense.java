package com.solvalio.pdfText;

/**
 * Licence state of the text module, set from the key that PDFDocument.setKey accepts.
 */
public class TextLicense {

	/**
	 * Stays -1 until setLicenseKey stores a key; any int is stored as given.
	 */
	private static int licenseKey = -1;

	public static void setLicenseKey(int key) {
		licenseKey = key;
	}
}
