package com.solvalio.conformance.visitor;

import com.solvalio.preflight.visitor.PreflightVisitor;

/**
 * A check that registers itself, by the kinds of node it checks, with a visitor that builds a run.
 */
public interface VisitableBase extends ObjectVisitorBase {
	/**
	 * Calls the visitor's visit or register method once for each node kind this check takes.
	 */
	void accept(PreflightVisitor visitor);
}
