/*
 * Collects chars one at a time in a growable array and returns a copy trimmed to exactly the
 * number appended.
 */
package com.solvalio.pdf.util;

public class CharArrayBuilder {
	private char chars[];
	private int len;
	
	public CharArrayBuilder() {
		chars = new char[16];
		len = 0;
	}

	public void append(char ch) {
		if (len == chars.length) {
			// The array grows by a quarter when full, so 16 slots become 20, then 25.
			char newChars[] = new char[chars.length + chars.length/4];
			System.arraycopy(chars, 0, newChars, 0, chars.length);
			chars = newChars;
		}
		
		chars[len] = ch;
		len++;
	}

	public char[] toCharArray() {
		char charsToRet[] = new char[len];
		System.arraycopy(chars, 0, charsToRet, 0, len);
		return charsToRet;
	}
}
