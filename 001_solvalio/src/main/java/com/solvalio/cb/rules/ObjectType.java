package com.solvalio.cb.rules;

/**
 * The type of the object a rule context is applied to, as the type predicates compare it.
 */
public enum ObjectType {
	/**
	 * The only object type; the type predicates compare against it.
	 */
	Type2
}
