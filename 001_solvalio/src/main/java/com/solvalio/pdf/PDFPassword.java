package com.solvalio.pdf;

/**
 * A fixed password (user or owner) for opening an encrypted document.
 */
public class PDFPassword implements IPassword {

	private final String password;

	public PDFPassword(String password) {
		this.password = password;
	}

	@Override
	public String[] getPasswords() {
		// Always a single entry, so only this one password is tried.
		return new String[] { password };
	}
}
