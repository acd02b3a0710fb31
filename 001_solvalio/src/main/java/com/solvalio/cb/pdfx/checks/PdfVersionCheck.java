/*
 * Adds a detail result when the context's PDF version is above the maximum given to the
 * constructor; the document itself is never changed.
 */
package com.solvalio.cb.pdfx.checks;

import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.ResultsReport;

public class PdfVersionCheck implements PdfxCheck {
	private double maxVersion;
	private final static String VERSION_ERROR_KEY = "Invalid PDF version";
	
	@Override
	public String getDescription() {
		return new StringBuilder().append("The PDF version must be ").append(maxVersion).append(" or lower.").toString();
	}

	public PdfVersionCheck(double maxVersion) {
		this.maxVersion = maxVersion;
	}

	@Override
	public void check(PdfaContext context, ResultsReport resultsReport) {
		// The version is compared as a double, so 1.4 against a maximum of 1.3 is reported, while
		// an equal version passes.
		if (Double.valueOf(context.pdfVersion) > maxVersion) {
			resultsReport.addDetailResult(VERSION_ERROR_KEY, new StringBuilder().append("Document version (").append(context.pdfVersion).append(") is higher than maximum version (").append(maxVersion).append(")").toString(), -1);
		}
	}

}
