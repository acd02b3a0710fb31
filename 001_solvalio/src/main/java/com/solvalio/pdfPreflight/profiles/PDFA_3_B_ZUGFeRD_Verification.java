package com.solvalio.pdfPreflight.profiles;

import com.solvalio.cb.preflight.embeddedfiles.ZugferdInvoiceCheck;
import com.solvalio.pdfa.metadata.XmpMetadataCheck;
import com.solvalio.pdfa.metadata.ZugferdMetadataCheck;

/**
 * Verifies a PDF/A-3b document that carries a ZUGFeRD invoice: the attached ZUGFeRD-invoice.xml
 * and its XMP properties as well as the PDF/A-3b clauses.
 */
public class PDFA_3_B_ZUGFeRD_Verification extends PDFA_3_B_Verification {
	public PDFA_3_B_ZUGFeRD_Verification() {
		// The check is replaced at its own index so the order of the checks stays the same.
		checks.set(checks.indexOf(XmpMetadataCheck.INSTANCE), new ZugferdMetadataCheck());
		checks.add(new ZugferdInvoiceCheck());
	}

	@Override
	public String getName() {
		// Only the shown name changes; getPDFAName, which gives the part and level, stays
		// "PDF/A-3b".
		return "PDF/A-3b ZUGFeRD";
	}
}
