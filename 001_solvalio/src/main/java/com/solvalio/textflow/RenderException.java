package com.solvalio.textflow;

import com.solvalio.office.OfficeException;

/**
 * A document could not be laid out or drawn.
 */
public class RenderException extends OfficeException {

	private static final long serialVersionUID = 1L;

	public RenderException(String message) {
		super(message);
	}

	/**
	 * Keeps the underlying failure as the cause, so its stack trace stays attached.
	 */
	public RenderException(String message, Throwable cause) {
		super(message, cause);
	}
}
