package com.solvalio.textflow;

import com.solvalio.textflow.build.BuildException;

/**
 * Layout's verdict on a document that cannot be laid out at all.
 */
public class LayoutEngine {

	/**
	 * Thrown when the document cannot be laid out at all; retrying cannot help.
	 */
	public static class AbortException extends BuildException {

		private static final long serialVersionUID = 1L;

		/**
		 * Extends BuildException, so a handler catching BuildException also catches this one.
		 * Catch this one first to tell them apart.
		 */
		public AbortException(String message) {
			super(message);
		}
	}
}
