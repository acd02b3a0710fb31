package com.solvalio.xml;

/**
 * A value of an {@link XmlNode} is missing or not of the asked type, or its XML text could not be parsed.
 */
public class XmlException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * The cause may be null when no lower exception led to the failure, as for a missing value.
	 */
	public XmlException(String message, Throwable cause) {
		super(message, cause);
	}
}
