package com.solvalio.cb.preflight;

/**
 * Implementers name the element their reports refer to through getLabel.
 */
public interface ContentVisitor {

	/**
	 * @return a label for the element being reported on.
	 */
	public abstract String getDescription();

}
