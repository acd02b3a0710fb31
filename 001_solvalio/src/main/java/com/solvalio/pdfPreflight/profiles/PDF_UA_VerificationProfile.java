/*
 * Runs a PDF/UA verification. verify creates a results report and stamps it with preflight info.
 * It then wraps the context and report in a check context with repairs disabled and runs a
 * conversion job over it. The caller gets back the same report instance that the job was handed.
 */
package com.solvalio.pdfPreflight.profiles;

import com.solvalio.cb.conversion.ConversionJob;
import com.solvalio.cb.conversion.DemoPreflightReport;
import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.cb.g.checks.DefaultCheckContext;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdfPreflight.ProgressListener;
import com.solvalio.pdfPreflight.results.impl.PreflightInfoImpl;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfViewer.page.LicenseGuard;

import java.util.Date;

public class PDF_UA_VerificationProfile extends Profile implements VerificationProfile{

	@Override
	public String getName() {
		return "PDF/UA";
	}

	@Override
	public String getDescription() {
		// No description is given, so callers that display one must handle null.
		return null;
	}

	@Override
	ResultsReport verify(PdfaContext ctx, ProgressListener progressListener) throws PDFException, PreflightException {
		// Without a licence the report is the demo report; both get the same three arguments.
		ResultsReport pdfve = LicenseGuard.requiresProcessing(ctx.document) ? new DemoPreflightReport(ctx.document, this, progressListener) : new ResultsReport(ctx.document, this, progressListener);
		// The preflight info records the PDFDocument version and the time this verification
		// started.
		pdfve.setPFInfo(new PreflightInfoImpl(PDFDocument.getVersion(), new Date()));
		DefaultCheckContext job = new DefaultCheckContext(ctx, this, pdfve);
		// setEnabled always receives false here, because this profile's repairs() returns false.
		job.setEnabled(repairs());
		new ConversionJob(job, this, progressListener).run();
		// Returns the report that was handed to the job.
		return pdfve;
	}

	/**
	 * A PDF/UA check repairs nothing.
	 */
	boolean repairs() {
		return false;
	}
}
