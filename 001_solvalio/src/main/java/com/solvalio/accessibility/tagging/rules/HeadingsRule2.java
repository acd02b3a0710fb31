/*
 * Abstract base for heading rules. It supplies visitor dispatch, the Checkpoint 14 title and a
 * shared logging path: reportError and reportResult build a record through createRecord and append
 * it to the context's result log. It defines no check of its own.
 */
package com.solvalio.accessibility.tagging.rules;

import com.solvalio.pdfPreflight.profiles.PDFUA_Rule;
import com.solvalio.pdfPreflight.results.PDFUA_ResultRecord;
import com.solvalio.pdfPreflight.results.ResultRecord;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.cb.g.checks.ValidationContext;
import com.solvalio.cb.results.PdfUaResultRecord;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.preflight.visitor.model.Visitable;

public abstract class HeadingsRule2 extends PreflightCheck implements Visitable, PDFUA_Rule {

	@Override
	public void accept(PreflightVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public boolean matches(PDFUA_ResultRecord task) {
		// A record is matched to the rule by equality of its cause with this instance.
		return equals(task.getCause());
	}

	@Override
	public String getCheckpointTitle() {
		return "Matterhorn Checkpoint 14: Headings";
	}

	@Override
	public String toString() {
		// The rule is displayed by its name.
		return getName();
	}
	
	protected void reportError(String msg, ValidationContext vctx) {
		reportResult(msg, vctx, false);
	}

	protected void reportResult(String msg, ValidationContext vctx, boolean status) {
		vctx.getResultLog().add(createRecord(msg, vctx, status));
	}

	protected ResultRecord createRecord(String msg, ValidationContext vctx, boolean status) {
		// The record carries this rule as its cause, which is what matches compares against.
		return new PdfUaResultRecord(getCheckpointTitle(), msg, -1, null, status, this);
	}
}
