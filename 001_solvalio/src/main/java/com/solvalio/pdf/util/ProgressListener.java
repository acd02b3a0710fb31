package com.solvalio.pdf.util;

/**
 * Told how far a task over a number of items has got.
 */
public interface ProgressListener {

	/**
	 * @param current
	 *            the index of the item being worked on
	 * @param total
	 *            the number of items
	 * @param working
	 *            true while the task goes on
	 */
	void updateProgress(int current, int total, boolean working);
}
