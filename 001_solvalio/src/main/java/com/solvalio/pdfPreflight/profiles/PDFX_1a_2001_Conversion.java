package com.solvalio.pdfPreflight.profiles;

/**
 * Converts a document to PDF/X-1a:2001: the steps of the PDF/X-1a:2001 check repair what they find, after the
 * conversion steps (run it over a PdfaContext made with preserve set).
 */
public class PDFX_1a_2001_Conversion extends PDFX_1a_2001 implements ConversionProfile {
	/**
	 * Being a ConversionProfile makes the base constructor add the repair steps.
	 */
	public PDFX_1a_2001_Conversion(PDFXConversionOptions options) {
		super(options);
	}
}
