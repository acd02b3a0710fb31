/*
 * Checks that the trailer's Info dictionary has a Trapped entry whose value is True or False, and
 * adds one error record for a missing Info dictionary, a missing key or any other value. When the
 * context's preserve flag is set, the document info's Trapped value is then set to False, whether
 * or not an error was found.
 */
package com.solvalio.cb.pdfx.checks;

import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;
import com.solvalio.pdfProcess.support.PdfOutputInfo;

public class TrappedKeyCheck implements PdfxCheck {
	private final static String TRAPPED_ERROR_KEY = "Trapped key not true or false";

	@Override
	public String getDescription() {
		return "PDF/X requires the presence of the Trapped key with either a true or false value.";
	}
	
	@Override
	public void check(PdfaContext context, ResultsReport resultsReport) throws PDFException {
			PdfDictionary info = (PdfDictionary) context.trailer.get("Info");
			BasicResultRecord trappedError = null;

			if (info == null) 
				trappedError = new BasicResultRecord(TRAPPED_ERROR_KEY, "Missing Trapped key: Document info is missing", -1, true);
			else {
				PdfObject trapped = info.get("Trapped");
	
				if (trapped == null)
					trappedError = new BasicResultRecord(TRAPPED_ERROR_KEY, "Missing Trapped key.", -1, true);
				else if (!ObjectUtils.objectsEqual(trapped.getValue(), "False") && !ObjectUtils.objectsEqual(trapped.getValue(), "True"))
					trappedError = new BasicResultRecord(TRAPPED_ERROR_KEY, "Invalid trapped key value: " + trapped.getValue(), -1, true);
			}
			
			// At most one record is added, chosen by the first failing condition above.
			if (trappedError != null)
				resultsReport.addResult(trappedError);
			
			if (context.getPreserve()) {
				((PdfOutputInfo)context.document.getDocumentInfo()).setTrapped("False");	
			}
	}
}
