package com.solvalio.pdf;

/**
 * Raised when the password given does not open an encrypted document.
 */
public class PDFPasswordException extends PDFException {

	private static final long serialVersionUID = 1L;

	/**
	 * A PDFException, so callers catching that also catch a wrong password.
	 */
	public PDFPasswordException(String message) {
		super(message);
	}
}
