package com.solvalio.pdf;

/**
 * Raised when an operation is refused by the document's security settings.
 */
public class PDFSecurityException extends PDFException {

	private static final long serialVersionUID = 1L;

	/**
	 * A PDFException too, so a general catch of that type covers it.
	 */
	public PDFSecurityException(String message) {
		super(message);
	}
}
