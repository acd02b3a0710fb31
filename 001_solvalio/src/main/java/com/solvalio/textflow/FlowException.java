/*
 * Layout-flow error that extends OfficeException, so handlers of that base type also catch it.
 */
package com.solvalio.textflow;

import com.solvalio.office.OfficeException;

public class FlowException extends OfficeException {
	private static final long serialVersionUID = 1L;

	public FlowException(String string) {
		super(string);
	}

	public FlowException(String message, Throwable cause) {
		super(message, cause);
	}

}
