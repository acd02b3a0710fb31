package com.solvalio.cb.rules;

import com.solvalio.pdf.PDFException;

public class ImplicationPredicate implements Predicate {

	private Predicate premise;
	private Predicate conclusion;

	public ImplicationPredicate(Predicate premise, Predicate conclusion) {
		this.premise = premise;
		this.conclusion = conclusion;
	}

	// Fails only when the premise holds and the conclusion does not
	@Override
	public boolean test(RuleContext context) throws PDFException {
		// The conclusion is tested only when the premise holds, so a false premise passes.
		if (premise.test(context)) {
			if (!conclusion.test(context)) {
				return false;
			}
		}
		return true;
	}
	
}
