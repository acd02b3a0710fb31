package com.solvalio.accessibility.tagging.rules;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.cb.results.PdfUaResultRecord;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annot.AnnotationPageNode;
import com.solvalio.pdfPreflight.profiles.PDFUA_Rule;
import com.solvalio.pdfPreflight.results.PDFUA_ResultRecord;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.preflight.visitor.rules.RuleVisitable;

/**
 * Base of the page checks of Matterhorn checkpoint 01 (real content tagged): each page's content
 * is handed to checkArtifacts, and what it finds is reported on that page.
 */
public abstract class RealContentTaggedRule extends PreflightCheck implements RuleVisitable, PDFUA_Rule {

	public abstract void checkArtifacts(AnnotationPageNode page) throws PDFException, PreflightException;

	@Override
	public void check(AnnotationPageNode page) throws PDFException, PreflightException {
		checkArtifacts(page);
	}

	@Override
	public void accept(PreflightVisitor visitor) {
		visitor.visit(this);
	}

	/**
	 * A record belongs to this rule when this rule is its cause.
	 */
	@Override
	public boolean matches(PDFUA_ResultRecord record) {
		return equals(record.getCause());
	}

	@Override
	public String getCheckpointTitle() {
		return "Matterhorn Checkpoint 01: Real Content Tagged";
	}

	/**
	 * Reports a failure on the page; streamIndex is the place of the content's operator in its
	 * stream, given in the detail.
	 */
	protected void reportIssue(String detail, AnnotationPageNode page, int streamIndex) {
		// For example, the detail "Untagged text" at operator 12 is logged as "Untagged text
		// (operator 12)" with the page's number.
		page.getResultLog().addResult(new PdfUaResultRecord(getCheckpointTitle(), detail + " (operator " + streamIndex + ")",
				page.getPageInfo().getPageNumber(), null, false, this));
	}
}
