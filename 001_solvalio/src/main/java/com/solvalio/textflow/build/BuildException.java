package com.solvalio.textflow.build;

/**
 * Thrown when a document model cannot be built into a page layout.
 */
public class BuildException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked, so code that builds the layout need not declare or catch it.
	 */
	public BuildException(String message) {
		super(message);
	}
}
