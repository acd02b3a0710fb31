package com.solvalio.cb.conversion;

import com.solvalio.pdfPreflight.profiles.VerificationProfile;

/**
 * Makes a new instance of one verification profile.
 */
public interface ProfileFactory {
	/**
	 * A new instance on each call, never one shared between callers.
	 */
	VerificationProfile create();
}
