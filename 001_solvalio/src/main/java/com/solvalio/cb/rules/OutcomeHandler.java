/*
 * Receives the pass or fail result of applying a rule to a context.
 */
package com.solvalio.cb.rules;

public interface OutcomeHandler {
	void onFail(Rule rule, RuleContext ctx);
	void onPass(Rule rule, RuleContext ctx);

}
