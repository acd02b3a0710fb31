package com.solvalio.textflow.elements;

/**
 * Something laid out a piece at a time, which can be copied at its present position (a copy goes
 * on without moving the original).
 */
public interface Flowable extends Cloneable {

	boolean isExhausted();

	/**
	 * Public, unlike Object.clone; the copy's position moves independently of the original's.
	 */
	Flowable clone();
}
