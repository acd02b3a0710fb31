package com.solvalio.pdf;

/**
 * How a viewer should present a document (its ViewerPreferences).
 */
public interface DocumentViewPrefs {

	/** @return the reading order, "L2R" or "R2L" */
	String getDirection();
}
