package com.solvalio.pdfPreflight.checks.keys;

import com.solvalio.pdfPreflight.checks.base.CheckKey;

/**
 * Keys of the values every run's context holds.
 */
public class CheckKeys {
	/**
	 * The output intent validator of the document.
	 */
	public static final CheckKey OUTPUT_INTENT = new CheckKey() {
	};
}
