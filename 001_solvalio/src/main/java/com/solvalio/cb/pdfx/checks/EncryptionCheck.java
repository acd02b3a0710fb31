/*
 * Reports one detail result when the trailer holds an Encrypt entry; an absent entry and an
 * explicit null object both count as unencrypted.
 */
package com.solvalio.cb.pdfx.checks;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfNull;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.ResultsReport;

public class EncryptionCheck implements PdfxCheck {

	/**
	 * Serves as the result category; the message passed with it differs only by its closing full
	 * stop.
	 */
	private static final String encryptedMessage = "Document is encrypted";

	@Override
	public String getDescription() {
		return "PDF/X does not permit documents to be encrypted.";
	}

	@Override
	public void check(PdfaContext context, ResultsReport results) throws PDFException {
		// PDF/X does not permit encryption, so the trailer may not hold a non-null Encrypt entry
		
		PdfObject encObj = context.trailer.get("Encrypt");
		if (encObj != null && !(encObj instanceof PdfNull)) {
			results.addDetailResult(encryptedMessage, "Document is encrypted.", -1);
		}
	}

}
