package com.solvalio.pdfPrint;

/**
 * Licence state of the print module, set from the key that PDFDocument.setKey accepts.
 */
public class PrintLicense {

	/**
	 * Stays -1 until setLicenseKey is called.
	 */
	private static int licenseKey = -1;

	public static void setLicenseKey(int key) {
		licenseKey = key;
	}
}
