package com.solvalio.pdf.util;

import java.util.regex.Pattern;

/**
 * Tells whether a piece of text is a web address.
 */
public class UrlUtils {

	/**
	 * A web address: http, https or ftp with a host, or a host starting with "www."; no spaces,
	 * and not ending in a full stop, comma or closing bracket (which belong to the text around).
	 */
	public static final String URL_REGEX = "(?i)((https?|ftp)://[\\w-]+(\\.[\\w-]+)*|www\\.[\\w-]+(\\.[\\w-]+)+)(:\\d+)?([/?#](\\S*[^\\s.,;:!?)\\]}'\"])?)?"; //$NON-NLS-1$

	private static final Pattern URL_PATTERN = Pattern.compile(URL_REGEX);

	/** Whether the whole text (spaces around it aside) is a web address. */
	public static boolean isUrl(String text) {
		return text != null && URL_PATTERN.matcher(text.trim()).matches();
	}
}
