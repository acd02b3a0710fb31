package com.solvalio.org.apache.poi;

/**
 * Thrown (as the cause of a POIXMLException) when an OOXML document is written in a schema the
 * reader does not support, such as Strict Open XML.
 */
public class UnsupportedOOXMLSchemaException extends RuntimeException {

	/**
	 * A fixed serial version keeps serialized instances readable across builds.
	 */
	private static final long serialVersionUID = 1L;

	public UnsupportedOOXMLSchemaException(String message) {
		super(message);
	}
}
