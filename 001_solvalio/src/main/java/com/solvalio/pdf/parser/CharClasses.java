package com.solvalio.pdf.parser;

/**
 * The character classes of PDF syntax: whitespace, delimiters and regular characters.
 */
public final class CharClasses {

	private CharClasses() {
	}

	/**
	 * True for the six PDF whitespace bytes: NUL, TAB, LF, FF, CR and space.
	 */
	public static boolean isWhitespace(int c) {
		return c == 0 || c == 9 || c == 10 || c == 12 || c == 13 || c == 32;
	}

	/**
	 * True for ( ) &lt; &gt; [ ] { } / and %.
	 */
	public static boolean isDelimiter(int c) {
		return c == '(' || c == ')' || c == '<' || c == '>' || c == '[' || c == ']' || c == '{' || c == '}' || c == '/' || c == '%';
	}

	/**
	 * True for bytes that belong to a name, number or keyword.
	 */
	public static boolean isRegular(int c) {
		// Negative values, such as the -1 end of input, are not regular.
		return c >= 0 && !isWhitespace(c) && !isDelimiter(c);
	}
}
