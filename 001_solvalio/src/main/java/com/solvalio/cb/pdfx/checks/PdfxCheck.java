/*
 * Common contract for PDF/X checks: inspect the document through the context and add findings to
 * the report.
 */
package com.solvalio.cb.pdfx.checks;

import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.cb.preflight.ContentVisitor;
import com.solvalio.pdf.PDFException;

public interface PdfxCheck extends ContentVisitor {
	void check(PdfaContext context, ResultsReport report) throws PDFException, PreflightException;
}
