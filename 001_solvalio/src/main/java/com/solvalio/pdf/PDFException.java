package com.solvalio.pdf;

/**
 * Checked exception raised when a PDF document cannot be read, written or processed.
 */
public class PDFException extends Exception {

	private static final long serialVersionUID = 1L;

	public PDFException(String message) {
		super(message);
	}

	/**
	 * Keeps the lower-level error as the cause, so it shows in stack traces.
	 */
	public PDFException(String message, Throwable cause) {
		super(message, cause);
	}
}
