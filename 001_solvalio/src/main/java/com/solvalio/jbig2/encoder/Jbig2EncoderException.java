package com.solvalio.jbig2.encoder;

/**
 * A bitmap could not be encoded as JBIG2.
 */
public class Jbig2EncoderException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Thrown for a bitmap with no pixels; the message gives its width and height.
	 */
	public Jbig2EncoderException(String message) {
		super(message);
	}
}
