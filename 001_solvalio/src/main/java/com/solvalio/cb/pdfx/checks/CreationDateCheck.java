/*
 * Reports a document-level finding (page -1) when the trailer has no Info dictionary or the Info
 * dictionary lacks CreationDate. In preserve mode it also sets the creation date to the current
 * time.
 */
package com.solvalio.cb.pdfx.checks;

import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;

import java.util.Date;

public class CreationDateCheck implements PdfxCheck {
	private static final String creationDateMessage = "Document creation date missing";

	@Override
	public String getDescription() {
		return "PDF/X requires that a document specify the date it was created.";
	}

	@Override
	public void check(PdfaContext context, ResultsReport report) throws PDFException {
		PdfDictionary infoDict = (PdfDictionary) context.trailer.get("Info");

		BasicResultRecord result = null;
		if (infoDict == null) {
			// The two cases share a header and differ only in detail, so a report can tell a
			// missing Info dictionary from a missing date.
			result = new BasicResultRecord(creationDateMessage, "Document creation date missing: Document info is missing", -1, true);
		} else if (infoDict.get("CreationDate") == null) {
			result = new BasicResultRecord(creationDateMessage, "Document creation date missing.", -1, true);
		}

		if (result != null) {
			report.addResult(result);
			// The date is written only after the finding is recorded, so the report still shows
			// the original problem.
			if (context.getPreserve()) {
				context.document.getDocumentInfo().setCreationDate(new Date());
			}
		}
	}

}
