/*
 * Checks that the trailer carries an ID entry. If it does not, the check adds an error record to
 * the report and, when the context's preserve flag is set, writes a new two-element ID array to
 * the trailer.
 */
package com.solvalio.cb.pdfx.checks;

import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;

public class DocumentIdCheck implements PdfxCheck {
	private final static String DOCUMENT_ID_ERROR_KEY = "Document ID missing";
	
	@Override
	public String getDescription() {
		return "PDF/X requires that a document specify a document ID.";
	}
	
	@Override
	public void check(PdfaContext context, ResultsReport resultsReport) throws PDFException {
			if (context.trailer.get("ID") == null){
					resultsReport.addResult(new BasicResultRecord("Document ID missing", "Document ID missing." , -1, true));
					
					if (context.getPreserve()){
						// Both array entries are the same new PdfString, so the two halves of the
						// ID start out identical.
						PdfString docId = new PdfString(ObjectUtils.newDocumentId(), 1);
						PdfArray docArray = new PdfArray();
						docArray.append(docId);
						docArray.append(docId);
						context.trailer.put("ID", docArray);
					}
					
			}	
	}
}
