package com.solvalio.pdfPreflight.profiles;

import com.solvalio.cb.preflight.embeddedfiles.ZugferdInvoiceCheck;

/**
 * Verifies a PDF/A-3b document that carries a ZUGFeRD invoice: the attached ZUGFeRD-invoice.xml
 * as well as the PDF/A-3b clauses.
 */
public class PDFA_3_B_ZUGFeRD_Verification extends PDFA_3_B_Verification {
	public PDFA_3_B_ZUGFeRD_Verification() {
		checks.add(new ZugferdInvoiceCheck());
	}

	@Override
	public String getName() {
		return "PDF/A-3b ZUGFeRD";
	}
}
