package com.solvalio.pdf.objects;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.crypto.PdfRenderState;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A PDF string: its bytes, and whether it is written literal "(...)" or hex "<...>". Text is
 * encoded in PDFDocEncoding where it fits, else as UTF-16BE with a byte order mark.
 */
public class PdfString extends PdfObject {

	/**
	 * Any format other than HEX is written as a literal string.
	 */
	private static final int LITERAL = 0;
	private static final int HEX = 1;

	/** Unicode values of PDFDocEncoding bytes 0x18-0x1F and 0x80-0xA0 (0 = undefined). */
	private static final char[] DOC_18 = { 0x02D8, 0x02C7, 0x02C6, 0x02D9, 0x02DD, 0x02DB, 0x02DA, 0x02DC };
	/**
	 * Indexed by byte - 0x80; the single 0 entry is byte 0x9F, which has no character.
	 */
	private static final char[] DOC_80 = { 0x2022, 0x2020, 0x2021, 0x2026, 0x2014, 0x2013, 0x0192, 0x2044,
			0x2039, 0x203A, 0x2212, 0x2030, 0x201E, 0x201C, 0x201D, 0x2018, 0x2019, 0x201A, 0x2122, 0xFB01,
			0xFB02, 0x0141, 0x0152, 0x0160, 0x0178, 0x017D, 0x0131, 0x0142, 0x0153, 0x0161, 0x017E, 0, 0x20AC };

	private byte[] value;
	private int format;

	public PdfString(String text) {
		this(toBytes(text), LITERAL);
	}

	public PdfString(byte[] bytes) {
		this(bytes, LITERAL);
	}

	/**
	 * @param format 0 for a literal string, 1 for a hex string
	 */
	public PdfString(byte[] bytes, int format) {
		this.value = bytes;
		this.format = format;
	}

	public PdfString(String text, int format) {
		this(toBytes(text), format);
	}

	public void setFormat(int format) {
		this.format = format;
	}

	/**
	 * The string's bytes as stored.
	 */
	public byte[] getRawValue() {
		return value;
	}

	/**
	 * The string decoded as text (UTF-16BE or UTF-8 with byte order mark, else PDFDocEncoding).
	 */
	public String getString() {
		return getText();
	}

	/**
	 * With decode, the string as text; else its bytes as hex digits (for binary strings such as a
	 * file ID).
	 */
	public String getString(boolean decode) {
		if (decode) {
			return getText();
		}
		StringBuilder sb = new StringBuilder(value.length * 2);
		for (byte b : value) {
			// Lower-case, two digits per byte; for example, byte 0x0A gives "0a".
			sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		}
		return sb.toString();
	}

	@Override
	public String getText() {
		return toChars(value);
	}

	public byte[] getBytes() {
		return value;
	}

	public byte[] toBytes() {
		return value;
	}

	@Override
	public String asString() {
		return getText();
	}

	@Override
	public String toString() {
		return getText();
	}

	@Override
	public boolean equals(Object o) {
		// Compares bytes only: the literal or hex format does not count.
		return o instanceof PdfString && java.util.Arrays.equals(((PdfString) o).value, value);
	}

	@Override
	public int hashCode() {
		return java.util.Arrays.hashCode(value);
	}

	@Override
	protected void output(OutputStream out, PdfRenderState encryption, int objNum, int gen) throws IOException, PDFException {
		byte[] bytes = value;
		// Encryption comes before escaping, so the escapes apply to the encrypted bytes.
		if (encryption != null && objNum >= 0) {
			bytes = encryption.encryptString(bytes, objNum, gen);
		}
		if (format == HEX) {
			out.write(hex(bytes));
		} else {
			out.write('(');
			// Written without octal escapes: non-ASCII bytes go out raw, and whitespace is
			// escaped.
			out.write(encode(bytes, false, true));
			out.write(')');
		}
	}

	/**
	 * Text as PDF string bytes: PDFDocEncoding where every character fits, else UTF-16BE with BOM.
	 */
	public static byte[] toBytes(String text) {
		// One byte per char; used only when every char has a PDFDocEncoding byte.
		byte[] doc = new byte[text.length()];
		for (int i = 0; i < text.length(); i++) {
			int b = toDocByte(text.charAt(i));
			// One unmapped char switches the whole text to UTF-16BE; for example, "a→" gives FE FF
			// 00 61 21 92.
			if (b < 0) {
				byte[] utf16 = text.getBytes(StandardCharsets.UTF_16BE);
				byte[] withBom = new byte[utf16.length + 2];
				withBom[0] = (byte) 0xFE;
				withBom[1] = (byte) 0xFF;
				System.arraycopy(utf16, 0, withBom, 2, utf16.length);
				return withBom;
			}
			doc[i] = (byte) b;
		}
		return doc;
	}

	private static int toDocByte(char c) {
		// These chars have a code equal to their byte: below 0x18, 0x20-0x7E, and 0xA1-0xFF except
		// 0xAD.
		if ((c < 0x18 && c != 0x7F) || (c >= 0x20 && c < 0x7F) || (c > 0xA0 && c <= 0xFF && c != 0xAD)) {
			return c;
		}
		for (int i = 0; i < DOC_18.length; i++) {
			if (DOC_18[i] == c) {
				return 0x18 + i;
			}
		}
		for (int i = 0; i < DOC_80.length; i++) {
			// c != 0 keeps U+0000 from matching the undefined 0x9F slot; the first test already
			// maps U+0000 to byte 0.
			if (DOC_80[i] == c && c != 0) {
				return 0x80 + i;
			}
		}
		return -1;
	}

	/**
	 * String bytes as text: by byte order mark UTF-16BE or UTF-8, else PDFDocEncoding.
	 */
	public static String toChars(byte[] bytes) {
		// The UTF-16BE mark is FE FF and the UTF-8 mark is EF BB BF; both are left out of the
		// text.
		if (bytes.length >= 2 && (bytes[0] & 0xFF) == 0xFE && (bytes[1] & 0xFF) == 0xFF) {
			return new String(bytes, 2, bytes.length - 2, StandardCharsets.UTF_16BE);
		}
		if (bytes.length >= 3 && (bytes[0] & 0xFF) == 0xEF && (bytes[1] & 0xFF) == 0xBB && (bytes[2] & 0xFF) == 0xBF) {
			return new String(bytes, 3, bytes.length - 3, StandardCharsets.UTF_8);
		}
		char[] chars = new char[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			int b = bytes[i] & 0xFF;
			char c = (char) b;
			// Bytes 0x18-0x1F and the defined bytes 0x80-0xA0 go through the tables; all other
			// bytes keep their Latin-1 value.
			if (b >= 0x18 && b < 0x20) {
				c = DOC_18[b - 0x18];
			} else if (b >= 0x80 && b <= 0xA0 && DOC_80[b - 0x80] != 0) {
				c = DOC_80[b - 0x80];
			}
			chars[i] = c;
		}
		return new String(chars);
	}

	/**
	 * The bytes escaped for the inside of a literal string (without the parentheses): ( ) \ and CR
	 * always, other bytes outside ' '..'~' as \ddd when octal is set, LF, tab, backspace and form
	 * feed when escapeWhitespace is set.
	 */
	public static byte[] encode(byte[] bytes, boolean octal, boolean escapeWhitespace) {
		PdfOutputBuffer out = new PdfOutputBuffer();
		for (byte b : bytes) {
			switch (b) {
			case '(':
			case ')':
			case '\\':
				out.write('\\');
				out.write(b);
				break;
			case '\r':
				// a bare CR would read back as LF
				writeEscape(out, 'r', b, true);
				break;
			case '\n':
				writeEscape(out, 'n', b, escapeWhitespace);
				break;
			case '\t':
				writeEscape(out, 't', b, escapeWhitespace);
				break;
			case '\b':
				writeEscape(out, 'b', b, escapeWhitespace);
				break;
			case '\f':
				writeEscape(out, 'f', b, escapeWhitespace);
				break;
			default:
				// b is signed, so bytes 0x80-0xFF are negative and are caught by b < ' '; DEL
				// (0x7F) is caught by b > '~'.
				if (octal && (b < ' ' || b > '~')) {
					String o = Integer.toOctalString(b & 0xFF);
					out.write('\\');
					// Pads to three octal digits; for example, byte 0x07 gives \007 and 0xFF gives
					// \377.
					for (int i = o.length(); i < 3; i++) {
						out.write('0');
					}
					out.write(o.getBytes(StandardCharsets.US_ASCII), 0, o.length());
				} else {
					out.write(b);
				}
			}
		}
		return out.toByteArray();
	}

	private static byte[] hex(byte[] bytes) {
		PdfOutputBuffer out = new PdfOutputBuffer();
		out.write('<');
		for (byte b : bytes) {
			// Upper-case digits; for example, bytes 0x0A 0xFF give <0AFF>.
			out.write(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)));
			out.write(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
		}
		out.write('>');
		return out.toByteArray();
	}

	private static void writeEscape(PdfOutputBuffer out, char code, byte b, boolean escape) {
		if (escape) {
			out.write('\\');
			out.write(code);
		} else {
			out.write(b);
		}
	}
}
