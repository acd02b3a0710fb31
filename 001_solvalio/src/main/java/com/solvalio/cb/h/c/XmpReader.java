package com.solvalio.cb.h.c;

/**
 * Reads an XMP packet against a profile of XMP types.
 */
public class XmpReader {
	/**
	 * The packet is not well-formed XMP.
	 */
	public static class ParseException extends Exception {
		public ParseException(String message) {
			super(message);
		}
	}
}
