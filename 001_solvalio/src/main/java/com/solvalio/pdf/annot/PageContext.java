package com.solvalio.pdf.annot;

import com.solvalio.cb.conversion.PdfElement;
import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfPreflight.intents.common.IntentInfo;
import com.solvalio.pdfPreflight.intents.output.OutputIntentInfo;

/**
 * The page, form or other content stream that content being checked belongs to: its resources
 * and the document.
 */
public interface PageContext {
	PdfResources getResources();

	PdfaContext getDocument();

	/**
	 * The results of the run the content is checked in.
	 */
	ResultsReport getResultLog();

	/**
	 * The page the content is on.
	 */
	PdfElement getPageInfo();

	/**
	 * What the document's intent of the given kind accepts; only the output intent
	 * (OutputIntentInfo.KEY) is known.
	 */
	default IntentInfo getIntentInfo(String key) {
		// Any other key gives null. Each call builds a new OutputIntentInfo from the document.
		return OutputIntentInfo.KEY.equals(key) ? new OutputIntentInfo(getDocument()) : null;
	}
}
