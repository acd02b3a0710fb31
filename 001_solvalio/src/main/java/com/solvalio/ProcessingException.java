package com.solvalio;

/**
 * A document could be read but not processed.
 */
public class ProcessingException extends Exception {
	/**
	 * Fixed so serialized instances stay readable while fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The cause is kept so the underlying failure appears in stack traces.
	 */
	public ProcessingException(String message, Throwable cause) {
		super(message, cause);
	}
}
