package com.solvalio.pdfNotes.support;

/**
 * Failure of a notes support operation (such as writing a stamp file).
 */
public class SupportException extends Exception {

	public SupportException(String message) {
		super(message);
	}

	/**
	 * Keeps the underlying failure, reachable through getCause.
	 */
	public SupportException(String message, Throwable cause) {
		super(message, cause);
	}
}
