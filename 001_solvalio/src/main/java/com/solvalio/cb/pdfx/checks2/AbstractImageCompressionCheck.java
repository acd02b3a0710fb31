/*
 * Flags images whose Filter entry names one decode filter, which the subclass passes to the
 * constructor. visitImage reads the image's Filter, which may be a single name or an array of
 * names. On the first match it records one bounded result whose area is the image's placement on
 * the page.
 */
package com.solvalio.cb.pdfx.checks2;

import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;

import java.awt.geom.Rectangle2D;

public abstract class AbstractImageCompressionCheck extends AbstractCheck {

	/**
	 * Built once from the filter name so every result of this check shares one title; JPXDecode,
	 * for example, gives "JPXDecode compression is not permitted".
	 */
	private String compressionTitle;
	protected String filterName;
	public AbstractImageCompressionCheck(String filterName) {
		this.filterName = filterName;
		this.compressionTitle = filterName + " compression is not permitted";
	}

	@Override
	public String getDescription() {
		return "PDF/X does not allow " + filterName + " image compression in a document.";
	}

	@Override
	public void visitImage(PdfStream img, ElementState state, ResultsReport report,
			int pageNum, PdfResources resources,
			DocumentResourceManager resourceManager) throws PDFException {
		PdfObject filterObj = img.get("Filter");
		if (filterObj == null)
			return;
		else if (filterObj instanceof PdfArray) {
			PdfArray filterlst = (PdfArray) filterObj;
			// Each array element is cast to a name, and returning at the first match means an
			// array naming the filter twice still gives one result.
			for (int i = 0; i < filterlst.size(); ++i) {
				if (((PdfName) filterlst.get(i)).nameEquals(filterName)) {
					reportCompression(img, report, state, pageNum);
					return;
				}
			}
		} else if (filterObj instanceof PdfName) {
			if (((PdfName) filterObj).nameEquals(filterName)) {
				reportCompression(img, report, state, pageNum);
				return;
			}
		}
		return;
	}

	private void reportCompression(PdfStream img, ResultsReport report, ElementState state,
			int pageNum) {

		// An image fills the unit square of its own space, so mapping that square through the CTM
		// gives its page area; a CTM scaling by 200 and 100 and translating by 50, 60 yields
		// bounds at x 50, y 60, width 200, height 100.
		Rectangle2D bounds = state.transform.createTransformedShape(new Rectangle2D.Double(0, 0, 1, 1)).getBounds2D();
		String message = "Image uses " + filterName + " compression";

		report.addBoundedResult(compressionTitle, message, pageNum, bounds);
	}

}
