package com.solvalio.pdfViewer.page;

/**
 * Prepares a document that the viewer has just opened.
 */
public class DocumentInitializer {

	/**
	 * Not instantiable; the class only holds the static initialize step.
	 */
	private DocumentInitializer() {
	}

	/**
	 * Hands the viewer's licence level to the document; any level but the full one keeps the
	 * document's text output in demo mode.
	 */
	public static void initialize(ViewerGraphicsContext doc, int licenseLevel) {
		doc.setLicenseStatus(licenseLevel);
	}
}
