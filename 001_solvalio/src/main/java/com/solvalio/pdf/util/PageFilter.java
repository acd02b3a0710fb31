package com.solvalio.pdf.util;

/**
 * Receives the progress, in percent, of work done page by page, with a line saying what is being
 * done.
 */
public interface PageFilter {

	void setProgress(int percent, String message);

	void setProgress(int percent);

	/**
	 * These defaults forward to setProgress, so an implementation only needs the two abstract
	 * methods.
	 */
	default void startProgress(int percent, String message) {
		setProgress(percent, message);
	}

	default void updateProgress(int percent) {
		setProgress(percent);
	}
}
