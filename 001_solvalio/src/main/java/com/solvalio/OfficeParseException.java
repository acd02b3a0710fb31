package com.solvalio;

/**
 * Thrown when an Office document cannot be read or parsed.
 */
public class OfficeParseException extends Exception {

	/**
	 * Fixed so serialized instances stay readable while fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The cause is kept so the underlying read failure appears in stack traces.
	 */
	public OfficeParseException(String message, Throwable cause) {
		super(message, cause);
	}
}
