package com.solvalio.pdf.parser;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.EndOfStreamToken;
import com.solvalio.pdf.objects.PdfBoolean;
import com.solvalio.pdf.objects.PdfKeyword;
import com.solvalio.pdf.objects.PdfLong;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNull;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReal;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.util.PdfInput;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Splits PDF syntax into tokens: numbers, names, strings, booleans, null and keywords. Delimiters
 * such as [ ] &lt;&lt; &gt;&gt; { } come back as keywords; the end of input as an
 * {@link EndOfStreamToken}.
 */
public final class Tokenizer {

	private Tokenizer() {
	}

	/**
	 * Reads the next token.
	 */
	public static PdfObject readToken(PdfInput in) throws PDFException {
		try {
			// skipWhitespace only peeks, so the first byte is consumed here; readObject expects it
			// already read.
			int c = skipWhitespace(in);
			if (c == -1) {
				return new EndOfStreamToken();
			}
			in.read();
			return readObject(c, in);
		} catch (IOException e) {
			throw new PDFException("Error reading file.", e);
		}
	}

	/**
	 * Reads the token whose first byte c has already been read.
	 */
	public static PdfObject readObject(int c, PdfInput in) throws PDFException {
		try {
			switch (c) {
			case '/':
				return new PdfName(readName(in));
			case '(':
				return new PdfString(readLiteral(in), 0);
			case '<':
				// "<<" opens a dictionary; a single "<" starts a hex string, format 1, where
				// literal strings are format 0.
				if (in.peek() == '<') {
					in.read();
					return new PdfKeyword("<<");
				}
				return new PdfString(readHex(in), 1);
			case '>':
				if (in.peek() == '>') {
					in.read();
					return new PdfKeyword(">>");
				}
				// A lone ">" comes back as a keyword.
				return new PdfKeyword(">");
			case '[':
			case ']':
			case '{':
			case '}':
			// A ")" outside a string also comes back as a keyword.
			case ')':
				return new PdfKeyword(String.valueOf((char) c));
			default:
				if ((c >= '0' && c <= '9') || c == '+' || c == '-' || c == '.') {
					return readNumber(c, in);
				}
				// Anything else runs to the next byte that is not regular; besides true, false and
				// null every such word is a keyword, e.g. "obj" or "R".
				StringBuilder sb = new StringBuilder();
				sb.append((char) c);
				while (CharClasses.isRegular(in.peek())) {
					sb.append((char) in.read());
				}
				String word = sb.toString();
				if (word.equals("true")) {
					return new PdfBoolean(true);
				} else if (word.equals("false")) {
					return new PdfBoolean(false);
				} else if (word.equals("null")) {
					return new PdfNull();
				}
				return new PdfKeyword(word);
			}
		} catch (IOException e) {
			throw new PDFException("Error reading file.", e);
		}
	}

	/**
	 * Skips whitespace and comments and returns the next byte without reading it; -1 at the end.
	 */
	static int skipWhitespace(PdfInput in) throws IOException {
		int c;
		while ((c = in.peek()) != -1) {
			if (c == '%') {
				// The line end itself is not consumed here; the outer loop meets it next.
				while ((c = in.peek()) != -1 && c != '\r' && c != '\n') {
					in.read();
				}
			} else if (CharClasses.isWhitespace(c)) {
				in.read();
			} else {
				break;
			}
		}
		return c;
	}

	private static PdfObject readNumber(int first, PdfInput in) throws IOException {
		StringBuilder sb = new StringBuilder();
		sb.append((char) first);
		int c;
		// '+' counts only as the first byte; later bytes may be digits, dots or minus signs.
		while (((c = in.peek()) >= '0' && c <= '9') || c == '.' || c == '-') {
			sb.append((char) in.read());
		}
		String s = sb.toString();
		boolean negative = s.startsWith("-");
		// Lenient: signs after the first byte ("--5", "5-") are dropped, as readers do.
		String digits = s.substring(first == '+' || first == '-' ? 1 : 0).replace("-", "");
		if (digits.indexOf('.') >= 0) {
			int dot = digits.indexOf('.');
			// Dots after the first are dropped, so "1.2.3" reads as 1.23; a lone "." reads as 0.0.
			digits = digits.substring(0, dot + 1) + digits.substring(dot + 1).replace(".", "");
			double v = digits.equals(".") ? 0 : Double.parseDouble(digits);
			return new PdfReal(negative ? -v : v);
		}
		// A sign with no digits ("-" or "+") reads as the integer 0.
		if (digits.isEmpty()) {
			return new PdfNumber(0);
		}
		// More than 18 digits could overflow a long, so they clamp to Long.MAX_VALUE, or its
		// negation.
		long v = digits.length() > 18 ? Long.MAX_VALUE : Long.parseLong(digits);
		v = negative ? -v : v;
		// Values in int range stay PdfNumber; 3000000000 becomes a PdfLong.
		if (v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE) {
			return new PdfNumber((int) v);
		}
		return new PdfLong(v);
	}

	private static String readName(PdfInput in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int c;
		while (CharClasses.isRegular(c = in.peek())) {
			in.read();
			if (c == '#') {
				// "#41" decodes to the byte 0x41. A "#" with one hex digit keeps both as written
				// (the digit in lower case); with none the "#" is kept alone.
				int h1 = Character.digit(in.peek(), 16);
				if (h1 >= 0) {
					in.read();
					int h2 = Character.digit(in.peek(), 16);
					if (h2 >= 0) {
						in.read();
						out.write(h1 * 16 + h2);
						continue;
					}
					out.write('#');
					out.write(Character.forDigit(h1, 16));
					continue;
				}
			}
			out.write(c);
		}
		// ISO-8859-1 maps each byte to one char, so bytes above 0x7F keep their values.
		return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
	}

	private static byte[] readLiteral(PdfInput in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Balanced parentheses nest inside a literal; only the ")" that brings depth to 0 ends it.
		int depth = 1;
		int c;
		while ((c = in.read()) != -1) {
			if (c == '\\') {
				c = in.read();
				switch (c) {
				case 'n': out.write('\n'); break;
				case 'r': out.write('\r'); break;
				case 't': out.write('\t'); break;
				case 'b': out.write('\b'); break;
				case 'f': out.write('\f'); break;
				// A backslash before an end of line (CR, LF or CRLF) joins the lines and writes
				// nothing.
				case '\r':
					if (in.peek() == '\n') {
						in.read();
					}
					break;
				case '\n':
					break;
				// A backslash as the last byte ends the string with what was read so far.
				case -1:
					return out.toByteArray();
				default:
					// Up to three octal digits, masked to a byte: "\501" (321) writes 0x41.
					if (c >= '0' && c <= '7') {
						int v = c - '0';
						for (int i = 0; i < 2 && in.peek() >= '0' && in.peek() <= '7'; i++) {
							v = v * 8 + (in.read() - '0');
						}
						out.write(v & 0xff);
					} else {
						// Any other escaped byte stands for itself: "\(" writes "(" without
						// changing depth.
						out.write(c);
					}
				}
			} else if (c == '(') {
				depth++;
				out.write(c);
			} else if (c == ')') {
				if (--depth == 0) {
					break;
				}
				out.write(c);
			} else if (c == '\r') {
				// An end of line inside a string reads as a single LF.
				if (in.peek() == '\n') {
					in.read();
				}
				out.write('\n');
			} else {
				out.write(c);
			}
		}
		return out.toByteArray();
	}

	private static byte[] readHex(PdfInput in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int high = -1;
		int c;
		// Bytes that are not hex digits, white space among them, are skipped; the end of input
		// without ">" also ends the string.
		while ((c = in.read()) != -1 && c != '>') {
			int d = Character.digit(c, 16);
			if (d < 0) {
				continue;
			}
			if (high < 0) {
				high = d;
			} else {
				out.write(high * 16 + d);
				high = -1;
			}
		}
		if (high >= 0) {
			// An odd final digit is followed by an assumed 0.
			out.write(high * 16);
		}
		return out.toByteArray();
	}
}
