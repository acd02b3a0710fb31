/*
 * Splits PDF-style byte input into simple tokens. readObject skips whitespace and %-comments, then
 * dispatches on the first significant byte: digits, '-' or '.' start a number (Integer, or Double
 * when a '.' appears), a brace is returned alone, and anything else becomes a String of that byte
 * plus the ordinary bytes after it, with true and false turned into Booleans. The readers look at
 * each following byte with peek and consume it only when it belongs to the token, so the byte that
 * ends a token is left for the next call. End of input yields a PdfNull.
 */
package com.solvalio.pdf.util;

import com.solvalio.pdf.PDFException;

import java.io.IOException;
import java.io.InputStream;

public class PdfTokenizer {
	/**
	 * Indexed by byte value 0 to 255: 0 means ordinary, 1 whitespace and 2 delimiter, and unset
	 * entries stay ordinary.
	 */
	static private int[] CHAR_CLASS = new int[256];

	static {
		// Whitespace
		CHAR_CLASS[0] = 1;
		CHAR_CLASS[9] = 1;
		CHAR_CLASS[10] = 1;
		CHAR_CLASS[12] = 1;
		CHAR_CLASS[13] = 1;
		CHAR_CLASS[32] = 1;

		// Delimiters
		CHAR_CLASS['%'] = 2;
		CHAR_CLASS['('] = 2;
		CHAR_CLASS[')'] = 2;
		CHAR_CLASS['/'] = 2;
		CHAR_CLASS['<'] = 2;
		CHAR_CLASS['>'] = 2;
		CHAR_CLASS['['] = 2;
		CHAR_CLASS[']'] = 2;
		CHAR_CLASS['{'] = 2;
		CHAR_CLASS['}'] = 2;
	}

	public static final int EOF = -1;

	public PdfTokenizer() {
	}

	public class PdfNull {
	}

	public Object readObject(PeekInputStream in) throws PDFException {
		try {
			int ch = nextSignificantByte(in);
			if (ch == EOF)
				return new PdfNull();

			if ((ch >= '0' && ch <= '9') || ch == '-' || ch == '.')
				return readNumber(ch, in);
			else if (ch == '{' || ch == '}')
				return String.valueOf((char) ch);
			else {
				// keyword - read until whitespace or delimiter
				return readKeyword(ch, in);
			}
		} catch (IOException e) {
			throw new PDFException("Error reading file.");
		}
	}

	private Object readKeyword(int firstChar, PeekInputStream in) throws IOException {
		StringBuffer keyword = new StringBuffer();

		keyword.append((char) firstChar);
		int ch;

		while ((ch = in.peek()) != EOF && CHAR_CLASS[ch] == 0) {// gather non-whitespace, non-delimiter chars
			in.read();
			keyword.append((char) ch);
		}

		String key = keyword.toString();
		if (key.startsWith("true"))
			return Boolean.TRUE;
		if (key.startsWith("false"))
			return Boolean.FALSE;

		return key;
	}

	/**
	 * For example, "-12.5" sets isNeg, gathers 12, consumes the '.', and readFraction returns
	 * -12.5; "42" returns the Integer 42.
	 */
	private Number readNumber(int firstChar, PeekInputStream in) throws IOException {
		boolean isNeg = false;
		int ip = 0;
		if (firstChar == '-')
			isNeg = true;
		else if (firstChar == '.')
			return readFraction(in, ip, isNeg);
		else
			ip = firstChar - '0';

		int ch;
		while (ObjectUtils.isDigit(ch = in.peek())) {
			in.read();
			ip = ip * 10 + (ch - '0');
		}

		// read the fractional part
		if (ch == '.') {
			in.read();
			return readFraction(in, ip, isNeg);
		}

		if (isNeg)
			ip = -ip;

		return ip;
	}

	/**
	 * Each following digit is added at a place value ten times smaller, so ip 3 followed by "25"
	 * gives 3 + 0.2 + 0.05 = 3.25.
	 */
	private Double readFraction(PeekInputStream in, int ip, boolean isNeg) throws IOException {
		double frac = ip;

		int ch;
		double mult = 0.1;
		while (ObjectUtils.isDigit((char) (ch = in.peek()))) {
			in.read();
			frac += mult * (ch - '0');
			mult *= 0.1;
		}

		if (isNeg)
			frac = -frac;

		return frac;

	}

	/**
	 * A comment runs from '%' to the next CR or LF, and that line-end byte is dropped too. A
	 * delimiter counts as significant and is returned.
	 */
	private int nextSignificantByte(InputStream in) throws IOException {
		int ch;
		boolean inComment = false;
		while ((ch = in.read()) != EOF) {

			if (inComment) {
				if (ch == '\r' || ch == '\n') {
					inComment = false;
					continue;
				} else {
					continue;
				}
			}

			if (ch == '%') {
				inComment = true;
				continue;
			}

			if (CHAR_CLASS[ch] != 1)
				return ch;
		}

		return EOF;

	}
}
