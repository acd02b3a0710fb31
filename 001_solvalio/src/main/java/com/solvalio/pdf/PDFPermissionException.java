package com.solvalio.pdf;

/**
 * Raised when the document's permissions do not allow an operation.
 */
public class PDFPermissionException extends PDFException {

	private static final long serialVersionUID = 1L;

	/**
	 * Also a PDFException, so a general catch of that type covers it.
	 */
	public PDFPermissionException(String message) {
		super(message);
	}
}
