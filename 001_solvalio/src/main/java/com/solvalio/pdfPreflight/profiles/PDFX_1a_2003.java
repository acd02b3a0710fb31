package com.solvalio.pdfPreflight.profiles;

/**
 * Verifies a document against PDF/X-1a:2003 (ISO 15930-4): PDF 1.4, CMYK and spot colours only.
 */
public class PDFX_1a_2003 extends PDFX_Profile {
	public PDFX_1a_2003() {
		this(null);
	}

	protected PDFX_1a_2003(PDFXConversionOptions options) {
		super(options);
	}

	@Override
	public String getPDFXVersion() {
		// No separate conformance key, so this string is also the profile's name.
		return "PDF/X-1a:2003";
	}

	@Override
	public double getPDFVersion() {
		// At 1.4 the JBIG2 check is left out and the description names part 4.
		return 1.4;
	}

	@Override
	public boolean isX1a() {
		return true;
	}
}
