/*
 * Checked exception for failures while storing or converting office documents, carrying an
 * optional message and cause; the no-argument form supplies a fixed generic message.
 */
package com.solvalio.office;

public class OfficeException extends Exception {

	private static final long SERIAL_VERSION_UID = 1L;

	public OfficeException() {
		super("Error Storing/Converting Office Document.");
	}

	public OfficeException(String message) {
		super(message);
	}

	public OfficeException(String message, Throwable cause) {
		super(message, cause);
	}

	public OfficeException(Throwable cause) {
		super(cause);
	}
}
