package com.solvalio.accessibility.tagging.rules;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.g.checks.ValidationContext;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.pdf.PDFException;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.preflight.visitor.model.Visitable;

/**
 * Base of the rules that walk the structure tree once per document and report elements whose
 * structure is not the one their type requires.
 */
public abstract class AppropriateTagsRule extends PreflightCheck implements Visitable {

	public abstract void validate(ValidationContext vctx) throws PDFException, PreflightException;

	/**
	 * Running the rule as a preflight check runs its one validation over the document.
	 */
	@Override
	public void check(ValidationContext context) throws PDFException, PreflightException {
		validate(context);
	}

	protected void reportFailure(String detail, ValidationContext vctx) {
		vctx.reportIssue(this, detail, false);
	}

	/**
	 * The visitor is called with this type, so it can pick the handling meant for tag rules.
	 */
	@Override
	public void accept(PreflightVisitor visitor) {
		visitor.visit(this);
	}
}
