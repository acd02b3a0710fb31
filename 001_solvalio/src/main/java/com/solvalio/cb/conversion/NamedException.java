/*
 * Checked exception whose message is the check's name. It keeps the check itself so callers can
 * read it back.
 */
package com.solvalio.cb.conversion;

import com.solvalio.cb.preflight.PreflightCheck;

public class NamedException extends Exception {
	
	private PreflightCheck profile;

	public NamedException(PreflightCheck check) {
		super(check.getName());
		this.profile = check;
	}

	public PreflightCheck getProfile() {
		return this.profile;
	}

}
