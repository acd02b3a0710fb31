package com.solvalio.pdfPreflight.profiles;

/**
 * Converts a document to PDF/X-3:2003: the steps of the PDF/X-3:2003 check repair what they find, after the
 * conversion steps (run it over a PdfaContext made with preserve set).
 */
public class PDFX_3_2003_Conversion extends PDFX_3_2003 implements ConversionProfile {
	/**
	 * Being a ConversionProfile makes the base constructor add the repair steps.
	 */
	public PDFX_3_2003_Conversion(PDFXConversionOptions options) {
		super(options);
	}
}
