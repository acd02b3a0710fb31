package com.solvalio.pdf.errors;

/**
 * How errors in documents are handled: whether a content stream that cannot be parsed fails the
 * operation (instead of drawing what could be read), and whether opening a document with a
 * dynamic XFA form fails. Both default to false; the system properties
 * solvalio.throwParseException and solvalio.throwXFADynamicException set them to true.
 */
public class PDFErrorHandling {

	/**
	 * Read once, when the class is initialized; setting the properties later has no effect.
	 * Boolean.getBoolean is true only for the value "true", in any case.
	 */
	private static final boolean throwParseException = Boolean.getBoolean("solvalio.throwParseException");
	private static final boolean throwXFADynamicException = Boolean.getBoolean("solvalio.throwXFADynamicException");

	public static boolean isThrowParseException() {
		return throwParseException;
	}

	public static boolean isThrowXFADynamicException() {
		return throwXFADynamicException;
	}
}
