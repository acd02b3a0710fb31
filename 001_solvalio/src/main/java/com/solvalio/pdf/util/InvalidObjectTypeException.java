/*
 * Checked exception that always carries a fixed invalid-PDF-object-type message.
 */
package com.solvalio.pdf.util;

public class InvalidObjectTypeException extends Exception {

	public InvalidObjectTypeException() {
		super("Invalid Type of PDF Object."); //$NON-NLS-1$
	}

}
