/*
 * Records one detail result each time a PostScript XObject is visited, without reading its
 * contents; every other element kind falls through to the inherited empty callbacks.
 */
package com.solvalio.cb.pdfx.checks2;

import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;

public class PostScriptCheck extends AbstractCheck {

	private static final String postScriptTitle = "Embedded Postscript commands found";
	
	@Override
	public String getDescription() {
		return "PDF/X does not permit the use of embedded Postscript commands.";
	}

	@Override
	public void visitPostScript(PdfStream form, ElementState state, ResultsReport report,
			int pageNum, PdfResources resources,
			DocumentResourceManager resourceManager) throws PDFException {
		
		// No bounds are passed, so the finding is tied only to the page number.
		report.addDetailResult(postScriptTitle, "Embedded Postscript is present.", pageNum);
	}
}
