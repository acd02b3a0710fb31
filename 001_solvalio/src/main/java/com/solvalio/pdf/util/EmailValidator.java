package com.solvalio.pdf.util;

import java.util.regex.Pattern;

/**
 * Utility class to validate email addresses using a regular expression.
 */
public class EmailValidator {
	private static final String ATOM_CHAR = "[^\\\\@\",\\[\\].;)(:><]";			// non-escaped characters that do not require quoting
	private static final String ATOM_NON_SPACE_CHAR = "[\\S&&" + ATOM_CHAR + "]";	// atom characters excluding whitespace
	
	/**
	 * The lookahead limits the local part to 1 to 64 characters before the @.
	 */
	private static final String LOCAL_PART = "(?=[^@\\s]{1,64}@)" + ATOM_NON_SPACE_CHAR + "+([.]" + ATOM_NON_SPACE_CHAR + "+)*@";
	/**
	 * The domain is 3 to 255 characters without underscores and ends in a label of 2 to 63
	 * letters.
	 */
	private static final String DOMAIN_PART = "(?=[\\w-.&&[^_]]{3,255})([\\w-&&[^_]]+[.])+[a-zA-Z]{2,63}";

	// mail-safe boundaries, not word, not undescores, not @
	private static final String BOUNDARY_BEFORE = "(?<!\\w|@)";
	private static final String BOUNDARY_AFTER = "(?!\\w|@)";
	
	private static final String EMAIL_BODY = BOUNDARY_BEFORE + LOCAL_PART + DOMAIN_PART + BOUNDARY_AFTER;
	/**
	 * Case-sensitive and bounded, so it can find addresses inside text; isValidEmail instead
	 * matches the whole string, ignoring case.
	 */
	public static final Pattern EMAIL_PATTERN = Pattern.compile(EMAIL_BODY);
	private static final Pattern EMAIL_PATTERN_CASE_INSENSITIVE = Pattern.compile(EMAIL_BODY, Pattern.CASE_INSENSITIVE);
	
	public static boolean isValidEmail(String addr) {
		return EMAIL_PATTERN_CASE_INSENSITIVE.matcher(addr).matches();
	}
}
