/*
 * Singleton rule that runs a fixed list of rules, holding only the page component rule, when the
 * base condition holds and the object-type predicate over content presence does not.
 */
package com.solvalio.cb.rules;

import com.solvalio.pdf.PDFException;

import java.util.ArrayList;
import java.util.List;

public class ConditionalRuleSet implements Rule {

	private Predicate applicability = new AndPredicate(RulePredicates.baseCondition(), 
			new NotPredicate(new ObjectTypePredicate( ObjectKinds.instance, ContentPresencePredicate.instance)));;

	List<Rule> rules = new ArrayList<Rule>();
	{
		rules.add(PageComponent.instance);
	}

	public static ConditionalRuleSet instance = new ConditionalRuleSet();

	private ConditionalRuleSet() {

	}

	// Runs the contained rules only when the context is applicable
	@Override
	public void apply(RuleContext context) throws PDFException {
		// Inapplicable contexts are skipped with no pass or fail reported.
		if (applicability.test(context)) {
			for (Rule r : rules) {
				r.apply(context);
			}
		}
	}

}
