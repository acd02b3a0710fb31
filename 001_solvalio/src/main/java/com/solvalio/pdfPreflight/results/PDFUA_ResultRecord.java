package com.solvalio.pdfPreflight.results;

import com.solvalio.pdfPreflight.profiles.PDFUA_Rule;

/**
 * A PDF/UA result together with the rule that caused it.
 */
public interface PDFUA_ResultRecord extends ResultRecord {
	/**
	 * The rule that raised this result; see PDFUA_Rule.matches.
	 */
	PDFUA_Rule getCause();
}
