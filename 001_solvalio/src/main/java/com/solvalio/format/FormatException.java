package com.solvalio.format;

/**
 * A document's content is not in the form its format requires.
 */
public class FormatException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * The cause may be null where no underlying exception led here.
	 */
	public FormatException(String message, Throwable cause) {
		super(message, cause);
	}
}
