package com.solvalio.pdfViewer.panels.comments;

import com.solvalio.pdf.util.ColorSpaces;

/**
 * The shown names of review and marked states ("Accepted", "Rejected", "Cancelled", "Completed", "None",
 * "Marked", "Unmarked").
 */
public class ReviewStateNames {

	/** The label of a state; "None" for no state. */
	public static String getStateName(String state) {
		// Null and empty both map to "None"; any other state is used directly as the key into the
		// string table.
		return ColorSpaces.strings.getString(state == null || state.isEmpty() ? "None" : state);
	}
}
