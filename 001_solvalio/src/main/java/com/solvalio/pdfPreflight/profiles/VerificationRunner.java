package com.solvalio.pdfPreflight.profiles;

import com.solvalio.cb.conversion.ConversionJob;
import com.solvalio.cb.conversion.DemoPreflightReport;
import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.cb.g.checks.DefaultCheckContext;
import com.solvalio.cb.preflight.ProcessConfigurer;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdfPreflight.ProgressListener;
import com.solvalio.pdfPreflight.results.impl.PreflightInfoImpl;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfViewer.page.LicenseGuard;

import java.util.Date;

/**
 * Runs a profile over a document through a ConversionJob. A conversion profile repairs what its
 * checks find; the document is then ready to be saved. Without a licence the report is a
 * DemoPreflightReport.
 */
public class VerificationRunner {

	public static ResultsReport verify(VerificationProfile verification, PdfaContext document, ProgressListener listener)
			throws PDFException, PreflightException {
		// Every VerificationProfile passed here must also be a Profile, else this cast throws
		// ClassCastException.
		Profile profile = (Profile) verification;
		ResultsReport own = profile.verify(document, listener);
		// A profile that ran itself returns its report at once, without the ConversionJob below.
		if (own != null) {
			own.setPFInfo(new PreflightInfoImpl(PDFDocument.getVersion(), new Date()));
			return own;
		}
		ResultsReport report = LicenseGuard.requiresProcessing(document.document)
				? new DemoPreflightReport(document.document, profile, listener)
				: new ResultsReport(document.document, profile, listener);
		report.setPFInfo(new PreflightInfoImpl(PDFDocument.getVersion(), new Date()));
		DefaultCheckContext context = new DefaultCheckContext(document, profile, report);
		// Repairs are on only for conversion profiles; a verification leaves the document
		// unchanged.
		context.setEnabled(profile instanceof ConversionProfile);
		// After the context exists and before the job runs, as addChecks requires.
		profile.addChecks(context);
		if (profile instanceof ConversionProfile) {
			// the converted document is written whole, without object streams for PDF/A-1
			ProcessConfigurer.configure(context);
		}
		new ConversionJob(context, profile, listener).run();
		return report;
	}
}
