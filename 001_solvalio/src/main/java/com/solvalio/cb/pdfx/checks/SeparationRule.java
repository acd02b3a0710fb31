/*
 * Reports every page whose dictionary has a SeparationInfo entry and, when context.getPreserve()
 * returns true, removes that entry.
 */
package com.solvalio.cb.pdfx.checks;

import com.solvalio.cb.conversion.PdfElement;
import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;

public class SeparationRule implements PdfxCheck {
	private static final String PAGE_SEPARATION_TITLE = "Page must not be separated";
	
	@Override
	public String getDescription() {
		return "PDF/X only allows non-separated pages.";
	}

	@Override
	public void check(PdfaContext context, ResultsReport report) throws PDFException, PreflightException {
		for(int i = 0; i < context.pages.size(); i ++){
			PdfElement page = context.pages.get(i);
		
			if(page.pageDictionary.lookup("SeparationInfo") != null){
				// Pages are numbered from 1 in the report, and the result is recorded before any
				// removal.
				report.addResult(new BasicResultRecord(PAGE_SEPARATION_TITLE, "Contains separation info.", i + 1, true));
				
				if (context.getPreserve())
					page.pageDictionary.remove("SeparationInfo");
			}
		}
	}

}
