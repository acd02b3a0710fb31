package com.solvalio.pdf.util;

import java.util.regex.Pattern;

/**
 * Tells whether a piece of text is a web address.
 */
public class UrlUtils {

	/** http, https or ftp with a host, or a host starting with "www."; no spaces. */
	private static final Pattern URL_PATTERN = Pattern.compile(
			"((https?|ftp)://[\\w-]+(\\.[\\w-]+)*|www\\.[\\w-]+(\\.[\\w-]+)+)(:\\d+)?([/?#]\\S*)?", //$NON-NLS-1$
			Pattern.CASE_INSENSITIVE);

	/** Whether the whole text (spaces around it aside) is a web address. */
	public static boolean isUrl(String text) {
		return text != null && URL_PATTERN.matcher(text.trim()).matches();
	}
}
