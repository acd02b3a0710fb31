package com.solvalio.pdfPreflight.profiles;

import com.solvalio.pdfPreflight.results.PDFUA_ResultRecord;

/**
 * A rule of the PDF/UA (Matterhorn protocol) checks; it knows the results it caused.
 */
public interface PDFUA_Rule {
	/**
	 * True where this rule raised the given result.
	 */
	boolean matches(PDFUA_ResultRecord result);
}
