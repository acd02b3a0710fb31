package com.solvalio.pdfPreflight.profiles;

/**
 * Verifies a document against PDF/X-3:2002 (ISO 15930-3): PDF 1.3, device-independent colours allowed.
 */
public class PDFX_3_2002 extends PDFX_Profile {
	public PDFX_3_2002() {
		this(null);
	}

	protected PDFX_3_2002(PDFXConversionOptions options) {
		super(options);
	}

	@Override
	public String getPDFXVersion() {
		return "PDF/X-3:2002";
	}

	@Override
	public double getPDFVersion() {
		// Below 1.4, so the JBIG2 check is added and the description names part 3.
		return 1.3;
	}

	@Override
	public boolean isX1a() {
		// False lets device-independent colours through the content colour checks.
		return false;
	}
}
