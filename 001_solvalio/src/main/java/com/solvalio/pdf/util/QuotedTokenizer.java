/*
 * Splits a string into tokens on whitespace, treating text between quote marks as one token with
 * the quotes dropped. Both methods share one read position. For example, a "b c" d yields a, then
 * b c, then d.
 */
package com.solvalio.pdf.util;

import java.util.Enumeration;

/**
 * Tokenize a string with white space tokens, but ignoring
 * whitespace contained inside quotes.
 */
public class QuotedTokenizer implements Enumeration<String> {
	private static final String WHITESPACE_REGEX = "\\s"; //$NON-NLS-1$
	private static final String QUOTE_REGEX = "[\"']"; //$NON-NLS-1$
	private String input;
	int position = 0;

	public QuotedTokenizer(String in) {
		input = in;
	}

	@Override
	public boolean hasMoreElements() {
		skipWhitespace();
		
		return (position < input.length());
	}

	@Override
	public String nextElement() {
		StringBuilder buffer = new StringBuilder();
		
		skipWhitespace();
		
		boolean ignoreNonQuoteWS = false;
		// Needs a character at position, so hasMoreElements must return true first; at end of
		// input, charAt throws.
		String firstChar = String.valueOf(input.charAt(position));
		if (firstChar.matches(QUOTE_REGEX)) {
			ignoreNonQuoteWS = true;
			position++;
		}
		
		while (position < input.length()) {
			if (ignoreNonQuoteWS) {
				// Either quote kind closes the token, so "it's" yields it, then s followed by a
				// quote. An unclosed quote runs to the end of the input.
				if (String.valueOf(input.charAt(position)).matches(QUOTE_REGEX)) {
					position++;
					break;
				}
			} else {
				// A quote inside an unquoted token is kept as an ordinary character.
				if (String.valueOf(input.charAt(position)).matches(WHITESPACE_REGEX)) {
					break;
				}
			}
			
			buffer.append(input.charAt(position));
			position++;
		}
		
		return buffer.toString();
	}

	private void skipWhitespace() {
		while (position < input.length()) {
			if (String.valueOf(input.charAt(position)).matches(WHITESPACE_REGEX)) {
				position++;
			} else {
				break;
			}
		}
	}
}
