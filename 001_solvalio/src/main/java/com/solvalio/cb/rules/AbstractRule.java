/*
 * Runs the subclass's condition against a context and reports pass or fail to the outcome handler,
 * whose default getter throws, so subclasses must override it.
 */
package com.solvalio.cb.rules;

import com.solvalio.pdf.PDFException;

public abstract class AbstractRule implements Rule {

	@Override
	public void apply(RuleContext context) throws PDFException {
		if (!condition().test(context)) {
			getOutcomeHandler().onFail(this, context);
		} else {
			getOutcomeHandler().onPass(this, context);
		}
	}

	protected abstract Predicate condition();

	protected OutcomeHandler getOutcomeHandler() {
		throw new UnsupportedOperationException();
	}

}
