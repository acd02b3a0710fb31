/*
 * Names and describes the content stream check; no checking logic is declared here, only its name
 * and description.
 */
package com.solvalio.pdfa.checks.graphics;

import com.solvalio.cb.preflight.PreflightCheck;

/**
 * PDF/A 6.2.10.
 * content streams
 */
public class ContentStreamCheck extends PreflightCheck {

	@Override
	public String getName() {
		return "PDFA_6_2_10";
	}

	@Override
	public String getDescription() {
		return "Content Streams";
	}

}
