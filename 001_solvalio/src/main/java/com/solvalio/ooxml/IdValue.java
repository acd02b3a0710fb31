package com.solvalio.ooxml;

/**
 * Pairs text with a numeric id that may be null.
 */
public interface IdValue {

	/*
	 * Returns the text associated with the value
	 */
	public String getText();

	/*
	 * Returns the numeric id associated with the value
	 */
	public Long getIdValue();

}
