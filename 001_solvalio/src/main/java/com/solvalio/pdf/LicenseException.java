package com.solvalio.pdf;

/**
 * Raised when a licence cannot be loaded or is not valid.
 */
public class LicenseException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Checked, so code that loads a licence must handle or declare it.
	 */
	public LicenseException(String message) {
		super(message);
	}
}
