package com.solvalio.xml;

import com.solvalio.pdf.PDFException;

/**
 * The XML text could not be parsed (a PDFException, as the documents' XML imports report it).
 */
public class XmlParseException extends PDFException {

	private static final long serialVersionUID = 1L;

	/**
	 * Carries the parser's message and cause; XmlNode.parse rewraps it as XmlException.
	 */
	public XmlParseException(String message, Throwable cause) {
		super(message, cause);
	}
}
