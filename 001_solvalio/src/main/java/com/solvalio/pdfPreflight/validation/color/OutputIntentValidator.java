package com.solvalio.pdfPreflight.validation.color;

import com.solvalio.cb.g.checks.CheckContext;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdfPreflight.checks.base.Checker;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;

/**
 * Says whether the document has an output intent the standard accepts.
 */
public interface OutputIntentValidator extends Checker {
	/**
	 * Throws PDFException when the document's objects cannot be read.
	 */
	boolean isValid(CheckContext context) throws PDFException;

	/**
	 * True where the colour space is of the output intent's family (or has none).
	 */
	boolean matchesColorSpace(PdfColorSpace colorSpace);
}
