/*
 * Walks an image's Alternates array and reports every alternate marked as the default for
 * printing. When built with removeDefault, it also deletes that marker from the alternate's
 * dictionary. Each alternate's Image stream then goes back through visitImage with the same state
 * and page, so alternates nested inside alternates are reached as well.
 */
package com.solvalio.cb.pdfx.checks2;

import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;

public class AlternateImageCheck extends AbstractCheck {
	private static final String alternateTitle = "Alternate images for printing";
	
	/**
	 * When true, the DefaultForPrinting key is removed after it is reported, changing the document
	 * in place; the no-argument constructor leaves it false.
	 */
	private boolean removeDefault = false;

	@Override
	public String getDescription() {
		return "PDF/X does not permit the use of alternate images for printing.";
	}
	
	public AlternateImageCheck(boolean removeDefault) {
		this.removeDefault = removeDefault;
	}
	
	public AlternateImageCheck() {
		this(false);
	}

	@Override
	public void visitImage(PdfStream img, ElementState state, ResultsReport report, int pageNum, PdfResources resources, DocumentResourceManager resourceManager) throws PDFException {
		PdfArray alternates = (PdfArray) img.get("Alternates");
		if (alternates == null) {
			return;
		}
		
		// Each entry is cast to a dictionary, and its Image entry to a stream, so the array is
		// expected to hold alternate-image dictionaries.
		for(int i=0; i < alternates.size(); i++) {
			PdfDictionary dic = (PdfDictionary) alternates.get(i);
			
			PdfObject printobj = dic.get("DefaultForPrinting");
			if (ObjectUtils.getBoolean(printobj, false)) {
				report.addResult(new BasicResultRecord(
						alternateTitle,
						"Alternate image is default for printing.",
						pageNum, true));
				
				// Removal comes after the report, so the result is recorded even though the entry
				// is then deleted.
				if (removeDefault) {
					dic.remove("DefaultForPrinting");
				}
			}
			
			// alternate images are checked the same way as the image itself
			PdfStream alt = (PdfStream) dic.get("Image");
			if (alt != null) {
				visitImage(alt, state, report, pageNum, resources, resourceManager);
			}
		}
	}
}
