package com.solvalio.pdfViewer.conversion;

/**
 * Something a colour conversion could not do.
 */
public class ConversionIssue {
	private final String message;

	/**
	 * The message is kept as given, null included.
	 */
	public ConversionIssue(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * A list of issues shows the message itself.
	 */
	@Override
	public String toString() {
		return message;
	}
}
