/*
 * Reports image and form XObjects that carry an OPI dictionary, using one shared checkOpi routine
 * for both. When built with removeOpi, it also deletes that entry from the stream dictionary. Only
 * the XObject's dictionary is read; the graphics state, resources and resource manager are not
 * used.
 */
package com.solvalio.cb.pdfx.checks2;

import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;

public class OpiCheck extends AbstractCheck {
	
	private static final String opiTitle = "OPI information present";

	/**
	 * Defaults to false through the no-argument constructor; when true, the document is changed in
	 * place.
	 */
	private boolean removeOpi;

	public OpiCheck() {
		this(false);
	}
	
	public OpiCheck(boolean removeOpi) {
		this.removeOpi = removeOpi;
	}

	@Override
	public String getDescription() {
		return "PDF/X does not permit the use of OPI content.";
	}
	
	@Override
	public void visitImage(PdfStream img, ElementState state, ResultsReport report,int pageNum, PdfResources resources, DocumentResourceManager resourceManager) throws PDFException {
		checkOpi(img, report, pageNum);
	}

	@Override
	public void visitForm(PdfStream form, ElementState state, ResultsReport report, int pageNum, PdfResources resources,
			DocumentResourceManager resourceManager) throws PDFException {
		checkOpi(form, report, pageNum);
	}
	
	private void checkOpi(PdfStream img, ResultsReport report, int pageNum)
			throws PDFException {
		// The OPI value is cast to a dictionary, and the result is added before any removal, so a
		// removed entry is still reported.
		PdfDictionary opiobj = (PdfDictionary) img.get("OPI");
		if (opiobj != null) {
			report.addResult(new BasicResultRecord(
					opiTitle,
					"OPI entry is not permitted.",
					pageNum, true));
			
			if (removeOpi) {
				img.remove("OPI");
			}
		}
	}
}
