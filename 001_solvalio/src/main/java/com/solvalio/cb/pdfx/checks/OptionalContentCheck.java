/*
 * Reports an OCProperties entry in the catalog as one document-level record (page -1), and deletes
 * the entry first when context.getPreserve() returns true. The mere presence of the key triggers
 * the record; its contents are not inspected.
 */
package com.solvalio.cb.pdfx.checks;

import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;

public class OptionalContentCheck implements PdfxCheck {
	private static final String OPTIONAL_CONTENT_LABEL 	= "Optional Content";
	
	@Override
	public String getDescription() {
		return "Optional Content is not allowed in PFD/X versions based on PDF versions prior to 1.5";
	}

	@Override
	public void check(PdfaContext context, ResultsReport report) throws PDFException {
		PdfObject obj = context.catalog.get("OCProperties");
		
		if (obj != null) {
			if (context.getPreserve())
				context.catalog.remove("OCProperties");
			
			report.addResult(new BasicResultRecord(OPTIONAL_CONTENT_LABEL, "OCProperties dictionary found, but not allowed in this version of PDF/X", -1, true));
		}
	}
}
