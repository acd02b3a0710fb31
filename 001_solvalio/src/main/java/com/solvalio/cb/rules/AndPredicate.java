/*
 * Combines two predicates into one that holds only when both hold.
 */
package com.solvalio.cb.rules;

import com.solvalio.pdf.PDFException;

public class AndPredicate implements Predicate {

	private Predicate left;
	private Predicate right;

	public AndPredicate(Predicate left, Predicate right) {
		this.left = left;
		this.right = right;
	}

	@Override
	public boolean test(RuleContext context) throws PDFException {
		// Short-circuits: right is never tested, and cannot throw, when left fails.
		if ( left.test(context) && right.test(context)) {
			return true;
		}
		return false;
	}

}
