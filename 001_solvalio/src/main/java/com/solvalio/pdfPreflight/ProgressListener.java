package com.solvalio.pdfPreflight;

import com.solvalio.pdfPreflight.results.ResultRecord;

/**
 * Follows a preflight run: progress, each new result, and whether to stop.
 */
public interface ProgressListener {
	/**
	 * Returns true when the run is to stop; false lets it go on.
	 */
	boolean shouldCancel();

	/**
	 * @param page the page being checked (0 while the document structure is checked)
	 * @param percent how much of the run is done
	 */
	void progress(int page, int percent, String message);

	void resultAdded(ResultRecord record);
}
