package com.solvalio.pdfPreflight.profiles;

/**
 * Verifies a document against PDF/X-1a:2001 (ISO 15930-1): PDF 1.3, CMYK and spot colours only.
 */
public class PDFX_1a_2001 extends PDFX_Profile {
	public PDFX_1a_2001() {
		// No options: a verification builds its own settings, which repair nothing.
		this(null);
	}

	protected PDFX_1a_2001(PDFXConversionOptions options) {
		super(options);
	}

	@Override
	public String getPDFXVersion() {
		return "PDF/X-1:2001";
	}

	@Override
	public String getPDFXConformance() {
		// Also the profile's name, since getName prefers the conformance over the version.
		return "PDF/X-1a:2001";
	}

	@Override
	public double getPDFVersion() {
		return 1.3;
	}

	@Override
	public boolean isX1a() {
		return true;
	}
}
