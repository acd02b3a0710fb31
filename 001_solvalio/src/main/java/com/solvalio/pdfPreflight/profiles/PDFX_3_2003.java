package com.solvalio.pdfPreflight.profiles;

/**
 * Verifies a document against PDF/X-3:2003 (ISO 15930-6): PDF 1.4, device-independent colours allowed.
 */
public class PDFX_3_2003 extends PDFX_Profile {
	public PDFX_3_2003() {
		this(null);
	}

	protected PDFX_3_2003(PDFXConversionOptions options) {
		super(options);
	}

	@Override
	public String getPDFXVersion() {
		return "PDF/X-3:2003";
	}

	@Override
	public double getPDFVersion() {
		// At 1.4 the JBIG2 check is left out and the description names part 6.
		return 1.4;
	}

	@Override
	public boolean isX1a() {
		// False lets device-independent colours through the content colour checks.
		return false;
	}
}
