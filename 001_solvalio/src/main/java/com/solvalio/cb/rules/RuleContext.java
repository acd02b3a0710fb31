package com.solvalio.cb.rules;

/**
 * The element of a page that rules and predicates are applied to.
 */
public interface RuleContext {
	/**
	 * The type the type predicates compare against.
	 */
	ObjectType getObjectType();
}
