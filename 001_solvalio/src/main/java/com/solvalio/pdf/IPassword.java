package com.solvalio.pdf;

/**
 * Supplies the passwords tried when an encrypted document is opened.
 */
public interface IPassword {

	/**
	 * @return the passwords to try (user or owner), in order; null or empty when there is none
	 */
	String[] getPasswords();
}
