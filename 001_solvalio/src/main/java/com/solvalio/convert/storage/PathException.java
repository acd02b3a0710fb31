/*
 * Reports path handling failures without forcing throws clauses, because it is unchecked; each of
 * the four constructors passes its message and cause unchanged to RuntimeException.
 */
package com.solvalio.convert.storage;

/**
 * Unchecked exception for path handling errors.
 * 
 */
public class PathException extends RuntimeException {

	private static final long serialVersionUID = -2414166199405082671L;

	public PathException() {
		super();
	}
	
	public PathException(String message, Throwable cause) {
		super(message, cause);
	}

	public PathException(String message) {
		super(message);
	}

	public PathException(Throwable cause) {
		super(cause);
	}
}
