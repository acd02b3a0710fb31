package com.solvalio.cb.k.b.language;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.pdf.PDFException;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.cb.f.structvisit.StructVisitor;
import com.solvalio.preflight.model.checks.FontUsage;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.cb.results.PdfUaResultRecord;
import com.solvalio.pdfPreflight.profiles.PDFUA_Rule;
import com.solvalio.pdfPreflight.results.PDFUA_ResultRecord;
import com.solvalio.pdfPreflight.results.ResultRecord;

/**
 * Matterhorn Checkpoint 11: Declared Natural Language
 *
 */
public abstract class DeclaredLanguageRule extends PreflightCheck implements StructVisitor, PDFUA_Rule {
	@Override
	public void accept(PreflightVisitor visitor) {
		visitor.visit(this);
	}


	/**
	 * Checks the text of one font usage.
	 */
	public abstract void check(FontUsage subject) throws PreflightException, PDFException;

	@Override
	public void visit(FontUsage subject) throws PreflightException, PDFException {
		check(subject);
	}

	@Override
	public String getCheckpointName() {
		return "Matterhorn Checkpoint 11: Declared Natural Language";
	}

	/**
	 * This method reports the result as a failure.
	 * @param description A short description of what did not pass. Will be used for statistical analysis.
	 */
	protected void reportFailure(String description, FontUsage fou) {
		addResult(description, fou, false);
	}
	
	/**
	 * Adds a result for this rule to the result log.
	 */
	protected void addResult(String description, FontUsage fou, boolean isSuccess) {
		// Results go to the log carried by the font usage, not to one shared by the rule.
		fou.getResultLog().addResult(createResult(description, fou, isSuccess));
	}

	/**
	 * Create a result record for this rule.
	 */
	protected ResultRecord createResult(String description, FontUsage fou, boolean isSuccess) {
		// The record carries the page and location of this text run, so every failing run is
		// reported separately.
		return new PdfUaResultRecord(getCheckpointName(), description, fou.getPageInfo().getPageNumber(), fou.getLocation(),
				isSuccess, this);
	}

	@Override
	public boolean matches(PDFUA_ResultRecord record) {
		return equals(record.getCause());
	}

	@Override
	public String toString() {
		// The display name is the failure-condition name from the subclass, not the checkpoint
		// name.
		return getName();
	}
}
