package com.solvalio.pdfAssemble;

/**
 * Licence state of the assembly module, set from the key that PDFDocument.setKey accepts.
 */
public class AssembleLicense {

	/**
	 * Stays -1 until setLicenseKey is first called; one value for the whole JVM.
	 */
	private static int licenseKey = -1;

	public static void setLicenseKey(int key) {
		licenseKey = key;
	}
}
