package com.solvalio.pdfImages;

/**
 * Licence state of the image module, set from the key that PDFDocument.setKey accepts.
 */
public class ImagesLicense {

	/**
	 * Stays -1 until setLicenseKey is first called; one value for the whole JVM.
	 */
	private static int licenseKey = -1;

	public static void setLicenseKey(int key) {
		licenseKey = key;
	}
}
