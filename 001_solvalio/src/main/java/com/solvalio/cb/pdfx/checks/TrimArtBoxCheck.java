/*
 * Requires each page to carry exactly one of TrimBox and ArtBox, and reports pages that break this
 * rule with their 1-based number. With getPreserve() true, a page with neither box gets a TrimBox
 * copied from its BleedBox, else its CropBox, else its MediaBox, and a page with both loses its
 * ArtBox. Pages with exactly one box are left alone.
 */
package com.solvalio.cb.pdfx.checks;

import com.solvalio.cb.conversion.PdfElement;
import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;
import com.solvalio.pdfProcess.PDFPage;

import java.awt.geom.Rectangle2D;

public class TrimArtBoxCheck implements PdfxCheck {
	private static final String	MISSING_BOX_MSG		= "TrimBox or ArtBox missing";
	private static final String	BOTH_BOXES_MSG		= "Both TrimBox and ArtBox are present";
	
	@Override
	public String getDescription() {
		return "PDF/X requires that all pages define either a TrimBox or a BleedBox.";
	}

	@Override
	public void check(PdfaContext context, ResultsReport report) throws PDFException {
		for (int i = 0; i < context.pages.size(); ++i) {
			PdfElement page = context.pages.get(i);
			
			PdfObject trim = page.dictionary.getObject("TrimBox");
			PdfObject art  = page.dictionary.getObject("ArtBox");
			
			if (trim == null && art == null) {
				report.addResult(new BasicResultRecord(MISSING_BOX_MSG, "Missing Trim and Art box.", i + 1, true));
				
				if (context.getPreserve()) {
					// Boxes are read and written through the page's viewer object, which is cast
					// to PDFPage.
					PDFPage pViewerPage = (PDFPage)page.pageViewer;
					Rectangle2D rdcTrimbox = pViewerPage.getBleedBox();

					if (rdcTrimbox == null) {
						rdcTrimbox = pViewerPage.getCropBox();
					}

					if (rdcTrimbox == null) {
						rdcTrimbox = pViewerPage.getMediaBox();
					}

					if (rdcTrimbox == null) {
						// Reached only when the viewer reports no box at all; the whole check then
						// stops with an exception.
						throw new PDFException("Error creating TrimBox, no MediaBox found on page: " + (i + 1));
					}

					pViewerPage.setTrimBox(rdcTrimbox);
				}
			} else if (trim != null && art != null) {
				report.addResult(new BasicResultRecord(BOTH_BOXES_MSG, "Both TrimBox and ArtBox are not allowed to be present", i + 1, true));
				
				if (context.getPreserve()) {
					page.dictionary.remove("ArtBox");
				}
			}
		}
	}

}
