package com.solvalio.runtime;

/**
 * Whether the toolkit runs unlocked. No key and no licence file is accepted, so it never does:
 * the code keeps to its demo mode.
 */
public class LicenseChecks {

	public static boolean isUnlocked() {
		return false;
	}
}
