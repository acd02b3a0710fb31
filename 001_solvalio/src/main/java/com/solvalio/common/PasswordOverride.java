package com.solvalio.common;

/**
 * Whether a document's permissions may be lifted without its permissions password. That is a
 * licence option; no key is accepted, so it never is.
 */
public class PasswordOverride {

	/**
	 * Constant false, so the permissions password is always required.
	 */
	public static boolean isAllowed() {
		return false;
	}
}
