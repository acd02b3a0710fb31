/*
 * Singleton predicate that holds only when the context's object type is Type2.
 */
package com.solvalio.cb.rules;

import com.solvalio.pdf.PDFException;

public class Type2Predicate implements Predicate {

	public static Type2Predicate instance = new Type2Predicate();

	private Type2Predicate() {

	}
	@Override
	public boolean test(RuleContext context) throws PDFException {
		// Compared by reference, so a null object type yields false.
		if (ObjectType.Type2 == context.getObjectType()) {
			return true;
		}
		return false;
	}

}
