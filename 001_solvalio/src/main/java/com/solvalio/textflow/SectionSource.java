package com.solvalio.textflow;

import com.solvalio.textflow.elements.Flowable;

/**
 * Supplies a fresh flowable (a section's page flow, a block's flow element) each time a cursor
 * comes to it.
 */
public interface SectionSource<T extends Flowable> {

	/**
	 * Each call must give a new flowable, since a cursor uses up what it is given.
	 */
	T getDefinition();
}
