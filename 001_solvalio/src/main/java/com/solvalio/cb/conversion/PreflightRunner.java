/*
 * Runs a preflight. First every document-level PdfxCheck runs against the context, then each
 * page's content goes through a PageProcessor with the object checks and operator rules, all
 * writing into one ResultsReport. Progress is reported per step, and cancelling ends the run early
 * with the partial report. With preserve on and a conversion profile, failures are allowed when
 * every result is fixable and will be fixed.
 */
package com.solvalio.cb.conversion;

import com.solvalio.cb.pdf13.operators.PdfOperatorRule;
import com.solvalio.cb.pdfx.checks2.ContentCheckVisitor;
import com.solvalio.cb.pdfx.checks.PdfxCheck;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdfPreflight.ProgressListener;
import com.solvalio.pdfPreflight.profiles.ConversionProfile;
import com.solvalio.pdfPreflight.profiles.Profile;
import com.solvalio.pdfPreflight.results.ResultRecord;
import com.solvalio.pdfViewer.page.LicenseGuard;

import java.awt.geom.AffineTransform;
import java.util.List;

public class PreflightRunner {
	private List<PdfxCheck> structureSteps;
	private List<ContentCheckVisitor> objectChecks;
	private List<PdfOperatorRule> operationHandlers;

	public PreflightRunner(List<PdfxCheck> defaultSteps, List<ContentCheckVisitor> objectChecks, List<PdfOperatorRule> operationHandlers) {
		this.structureSteps = defaultSteps;
		this.objectChecks = objectChecks;
		this.operationHandlers = operationHandlers;
	}

	public ResultsReport runChecks(Profile profile, PdfaContext context, ProgressListener t) throws PDFException {
		// Without a licence the report is a DemoPreflightReport, which hides part of the detail.
		ResultsReport output = LicenseGuard.requiresProcessing(context.document) ? new DemoPreflightReport(context.document, profile, t) : new ResultsReport(context.document, profile, t);

		// Progress is a share of all steps. For example, 3 structure steps and 7 pages give a size
		// of 10, so the first step reports 10% and the first page reports (3+1)*100/10 = 40%.
		int size = structureSteps.size() + context.pages.size();

		for (int i = 0; i < this.structureSteps.size(); i++) {
			if (t != null) {
				if (t.shouldCancel()) {
					// A cancelled run returns what has been found so far instead of throwing.
					return output;
				}

				t.progress(0, (i + 1) * 100 / size, "Analyzing document structure");
			}

			PdfxCheck pdfxCheck = this.structureSteps.get(i);
			try {
				pdfxCheck.check(context, output);
			} catch (PreflightException e) {
				// A PreflightException from any structure check aborts the whole run, wrapped in a
				// PDFException.
				throw new PDFException("Couldn't convert.", e);
			}
		}

		for (int i = 0; i < context.pages.size(); i++) {
			if (t != null) {
				if (t.shouldCancel()) {
					return output;
				}

				t.progress(i + 1, (i + 1 + structureSteps.size()) * 100 / size, "Analyzing page " + (i + 1));
			}

			PdfElement page = context.pages.get(i);

			checkPage(profile, page, output, i + 1);
		}

		if (context.getPreserve() && (profile instanceof ConversionProfile) && allFixable(output)) {
			// When preserving with a conversion profile, allow failures if every result will be fixed
			output.setAllowFailures(true);
		}


		return output;
	}

	/**
	 * An empty report counts as all fixable.
	 */
	private boolean allFixable(ResultsReport output) {
		for (ResultRecord rec: output.getResults()) {
			if (!rec.isFixable() || !rec.willFix()) {
				return false;
			}
		}
		return true;
	}

	private void checkPage(Profile profileName, PdfElement page, ResultsReport output, int pageNum) throws PDFException {
		// we flip the baseline matrix for the page to match the viewer's baseline
		AffineTransform baseline = new AffineTransform(1.0, 0.0, 0.0, -1.0, 0.0, page.getPageHeight());

		PageProcessor processor = new PageProcessor(page, page.resources, objectChecks, operationHandlers, output, baseline);

		List<Operation> pageOperations = page.page.getPDFGraphicsOperators(true);

		processor.processOperations(pageOperations);
	}

}
