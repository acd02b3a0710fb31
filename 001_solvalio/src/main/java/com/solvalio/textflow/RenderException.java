package com.solvalio.textflow;

/**
 * Thrown when laid-out pages cannot be drawn into the PDF document.
 */
public class RenderException extends Exception {

	private static final long serialVersionUID = 1L;

	public RenderException(String message, Throwable cause) {
		super(message, cause);
	}
}
