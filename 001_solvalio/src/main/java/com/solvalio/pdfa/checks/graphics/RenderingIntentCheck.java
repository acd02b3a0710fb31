/*
 * Names and describes the rendering intent check; only a name and description are declared here.
 */
package com.solvalio.pdfa.checks.graphics;

import com.solvalio.cb.preflight.PreflightCheck;

/**
 * PDF/A 6.2.9.
 * valid rendering intents.
 */
public class RenderingIntentCheck extends PreflightCheck {

	@Override
	public String getName() {
		return "PDFA_6_2_9";
	}

	@Override
	public String getDescription() {
		return "Rendering intents";
	}

}
