/*
 * Converts between raw bytes and the standard Base64 alphabet using two lookup tables filled once
 * in the static initializer. The array encoder sizes its output up front and can add a newline
 * after every 76 characters. The stream encoder reads three bytes at a time and writes characters
 * straight to a Writer. Decoding first drops every byte outside the alphabet, whitespace included,
 * and then turns each four-character group into up to three bytes, with '=' padding marking a
 * short final group. isValid checks only characters, not group counts or where padding sits.
 */
package com.solvalio.pdf.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

public class Base64 {

	static final int LINE_LENGTH = 76;
	static final char NEWLINE = '\n';
	static final int TABLE_SIZE = 0xFF;
	static final int ALPHABET_SIZE = 0x40;
	static final int BYTE_BITS = 8;
	static final int SHIFT_TWO_BYTES = 16;
	static final int GROUP_BITS = 24;
	static final int CHARS_PER_GROUP = 4;
	static final int HIGH_BIT_MASK = -128;
	static final byte PAD_BYTE = '=';
	static final char PAD_CHAR = '=';

	/**
	 * Maps an ASCII code to its 6-bit value, or to -1 for bytes outside the alphabet; it is
	 * indexed directly by a byte, so negative bytes must be rejected first.
	 */
	private static byte[] decodeTable = new byte[TABLE_SIZE];
	/**
	 * Maps a 6-bit value 0..63 to its character: A-Z, a-z, 0-9, '+', '/'.
	 */
	private static char[] encodeTable = new char[ALPHABET_SIZE];

	static {
		int i;
		// Every slot starts at -1, so anything not set below counts as invalid.
		for (i = 0; i < TABLE_SIZE; i++)
			decodeTable[i] = (byte) -1;

		for (i = 'Z'; i >= 'A'; i--)
			decodeTable[i] = (byte) (i - 'A');
		for (i = 'z'; i >= 'a'; i--)
			decodeTable[i] = (byte) (26 + (i - 'a'));
		for (i = '9'; i >= '0'; i--)
			decodeTable[i] = (byte) (52 + (i - '0'));
		decodeTable['+'] = 62;
		decodeTable['/'] = 63;

		// 0 - 25
		for (i = 0; i <= 25; i++)
			encodeTable[i] = (char) ('A' + i);

		// 26 - 51
		int j;
		for (i = 26, j = 0; i <= 51; i++, j++)
			encodeTable[i] = (char) ('a' + j);

		// 52 - 61
		for (i = 52, j = 0; i <= 61; i++, j++)
			encodeTable[i] = (char) ('0' + j);

		// 62 (+)
		encodeTable[62] = '+';

		// 63 (/)
		encodeTable[63] = '/';

	}

	/**
	 * '=' is accepted wherever it appears; a negative byte is rejected before it could be used as
	 * a table index.
	 */
	private static boolean isBase64Byte(byte b) {
		if (b == '=')
			return true;
		else if (b < 0 || decodeTable[(b)] == -1)
			return false;
		else
			return true;
	}

	/**
	 * Whitespace is removed before checking, so wrapped text passes; empty input counts as valid.
	 */
	public static boolean isValid(byte[] encoded) {
		encoded = stripWhitespace(encoded);
		int length = encoded.length;
		if (length == 0)
			return true;
		for (int i = 0; i < length; i++) {
			if (!isBase64Byte(encoded[i]))
				return false;
		}

		return true;
	}

	public static String encode(byte[] plain, boolean lineBreaks) {
		// bytesLeft holds the leftover bit count (0, 8 or 16) and bytesToCopy the number of
		// complete three-byte groups. Example: 5 bytes are 40 bits, so there is one full group and
		// 16 leftover bits, and the output is (1 + 1) * 4 = 8 characters.
		int bytesLeft = (plain.length * BYTE_BITS) % GROUP_BITS;
		int bytesToCopy = (plain.length * BYTE_BITS) / GROUP_BITS;

		int resultLength;

		if (bytesLeft != 0)
			resultLength = (bytesToCopy + 1) * CHARS_PER_GROUP;
		else
			resultLength = bytesToCopy * CHARS_PER_GROUP;

		int lineOffset = 0, lineCount = 0;
		if (lineBreaks) {
			// Reserves one newline slot per started 76-character line. Example: 80 characters need
			// ceil(80 / 76) = 2 slots, giving 82; one newline lands after character 76, and the
			// last slot becomes the trailing newline set after the loop.
			lineOffset = (int) Math.ceil(resultLength / (float) LINE_LENGTH);
			resultLength += lineOffset;
		}

		char[] result = new char[resultLength];

		int b1, b2, b3, mA, mB, mC, mD, mE;

		int index = 0;
		int nextBreak = LINE_LENGTH;

		for (int i = 0; i < bytesToCopy; i++) {
			b1 = plain[i * 3];
			b2 = plain[i * 3 + 1];
			b3 = plain[i * 3 + 2];

			mB = (byte) (b2 & 0xF);
			mA = (byte) (b1 & 0x3);

			// The bytes are signed, so a right shift copies the sign bit; XOR with 0xC0 clears the
			// two copied bits. Example: b1 = 0xFF (-1) shifts to all ones, and the XOR and byte
			// cast leave 0x3F = 63, the top six bits of 0xFF.
			mD = ((b1 & HIGH_BIT_MASK) == 0 ? (byte) (b1 >> 2)
					: (byte) ((b1 >> 2) ^ 0xC0));
			mC = ((b2 & HIGH_BIT_MASK) == 0 ? (byte) (b2 >> 4)
					: (byte) ((b2 >> 4) ^ 0xF0));

			// The low two bits of b1 move to bits 4-5 and the low four bits of b2 to bits 2-5, so
			// OR-ing them with the high bits of the next byte forms the second and third 6-bit
			// values.
			mB <<= 2;
			mA <<= 4;

			mE = ((b3 & HIGH_BIT_MASK) == 0 ? (byte) (b3 >> 6)
					: (byte) ((b3 >> 6) ^ 0xFC));

			result[index] = encodeTable[(byte) mD];
			result[index + 1] = encodeTable[(byte) (mA | mC)];
			result[index + 2] = encodeTable[(byte) (mB | mE)];
			result[index + 3] = encodeTable[(byte) (b3 & 0x3F)];
			index += CHARS_PER_GROUP;
			// Groups end on multiples of 4, and 76 is a multiple of 4, so index meets nextBreak
			// exactly; each later break sits 77 positions further on (76 characters plus the
			// newline), e.g. 153 for the second line.
			if (lineBreaks && index == nextBreak) {
				result[index] = NEWLINE;
				index++;
				lineCount++;
				nextBreak = LINE_LENGTH * (lineCount + 1) + lineCount;
			}
		}

		int offset = bytesToCopy * 3;
		// One leftover byte becomes two characters plus "==", and two leftover bytes become three
		// characters plus "=".
		if (bytesLeft == 0x8) {
			b1 = plain[offset];
			mA = (byte) (b1 & 0x3);
			mD = ((b1 & HIGH_BIT_MASK) == 0 ? (byte) (b1 >> 2)
					: (byte) ((b1 >> 2) ^ 0xC0));
			mA <<= 4;

			result[index] = encodeTable[(byte) mD];
			result[index + 1] = encodeTable[(byte) (mA)];
			result[index + 2] = PAD_CHAR;
			result[index + 3] = PAD_CHAR;
		} else if (bytesLeft == 0x10) {
			b1 = plain[offset];
			b2 = plain[offset + 1];
			mB = (byte) (b2 & 0xF);
			mA = (byte) (b1 & 0x3);

			mD = ((b1 & HIGH_BIT_MASK) == 0 ? (byte) (b1 >> 2)
					: (byte) ((b1 >> 2) ^ 0xC0));
			mC = ((b2 & HIGH_BIT_MASK) == 0 ? (byte) (b2 >> 4)
					: (byte) ((b2 >> 4) ^ 0xF0));

			mB <<= 2;
			mA <<= 4;

			result[index] = encodeTable[(byte) mD];
			result[index + 1] = encodeTable[(byte) (mA | mC)];
			result[index + 2] = encodeTable[(byte) (mB)];
			result[index + 3] = PAD_CHAR;
		}
		// Fills the last reserved slot when the loop inserted fewer newlines than were reserved,
		// so output whose last line is short ends with a newline.
		if (lineBreaks && lineCount < lineOffset)
			result[result.length - 1] = NEWLINE;

		return new String(result);

	}

	public static void encode(InputStream is, Writer os, boolean breaks)
			throws IOException {
		int b1, b2, b3, mA, mB, mC, mD, mE;
		int nread;
		byte[] bytes = new byte[3];
		int lineCount = 0;
		int nextBreak = LINE_LENGTH;
		// The loop runs only while a read fills all three bytes; a read returning 1 or 2 is
		// encoded as the final padded group, and any other count writes nothing more.
		while ((nread = is.read(bytes)) == 3) {
			// The newline is written before the next group instead of after the current one, so no
			// newline follows the last line; lineCount counts the newlines too, hence the 77-step
			// in nextBreak.
			if (breaks && lineCount == nextBreak) {
				os.write(NEWLINE);
				lineCount++;
				nextBreak += LINE_LENGTH + 1;
			}
			b1 = bytes[0];
			b2 = bytes[1];
			b3 = bytes[2];

			mB = (byte) (b2 & 0xF);
			mA = (byte) (b1 & 0x3);

			mD = ((b1 & HIGH_BIT_MASK) == 0 ? (byte) (b1 >> 2)
					: (byte) ((b1 >> 2) ^ 0xC0));
			mC = ((b2 & HIGH_BIT_MASK) == 0 ? (byte) (b2 >> 4)
					: (byte) ((b2 >> 4) ^ 0xF0));

			mB <<= 2;
			mA <<= 4;

			mE = ((b3 & HIGH_BIT_MASK) == 0 ? (byte) (b3 >> 6)
					: (byte) ((b3 >> 6) ^ 0xFC));

			os.write(encodeTable[(byte) mD]);
			os.write(encodeTable[(byte) (mA | mC)]);
			os.write(encodeTable[(byte) (mB | mE)]);
			os.write(encodeTable[(byte) (b3 & 0x3F)]);
			lineCount += CHARS_PER_GROUP;

		}
		// Applies the same break check to a final partial group, which the loop never reaches.
		if (breaks && lineCount == nextBreak && (nread == 1 || nread == 2)) {
			os.write(NEWLINE);
			lineCount++;
			nextBreak += LINE_LENGTH + 1;
		}
		if (nread == 1) {
			b1 = bytes[0];
			mA = (byte) (b1 & 0x3);
			mD = ((b1 & HIGH_BIT_MASK) == 0 ? (byte) (b1 >> 2)
					: (byte) ((b1 >> 2) ^ 0xC0));
			mA <<= 4;

			os.write(encodeTable[(byte) mD]);
			os.write(encodeTable[(byte) (mA)]);
			os.write(PAD_CHAR);
			os.write(PAD_CHAR);
		} else if (nread == 2) {
			b1 = bytes[0];
			b2 = bytes[1];
			mB = (byte) (b2 & 0xF);
			mA = (byte) (b1 & 0x3);

			mD = ((b1 & HIGH_BIT_MASK) == 0 ? (byte) (b1 >> 2)
					: (byte) ((b1 >> 2) ^ 0xC0));
			mC = ((b2 & HIGH_BIT_MASK) == 0 ? (byte) (b2 >> 4)
					: (byte) ((b2 >> 4) ^ 0xF0));

			mB <<= 2;
			mA <<= 4;

			os.write(encodeTable[(byte) mD]);
			os.write(encodeTable[(byte) (mA | mC)]);
			os.write(encodeTable[(byte) (mB)]);
			os.write(PAD_CHAR);
		}

	}

	/**
	 * Falls back to the platform default charset if US-ASCII is reported unsupported.
	 */
	public static byte[] decode(String encoded) {
		try {
			return decode(encoded.getBytes("US-ASCII"));
		} catch (UnsupportedEncodingException e) {
			return decode(encoded.getBytes());
		}
	}

	public static byte[] decode(byte[] encoded) {

		// Everything outside the alphabet, including whitespace and line breaks, is dropped before
		// the groups are read.
		encoded = filterValid(encoded);
		int padding = 0;
		if (encoded.length == 0)
			return new byte[0];

		// padding holds the number of complete four-character groups.
		padding = encoded.length / CHARS_PER_GROUP;

		int resultLength;
		byte[] result = null;

		int bits1, bits2, bits3, bits4, mA, mB, mC, mD;
		byte b3, b4;

		resultLength = encoded.length;
		// Trailing '=' are not counted, and the output size is the count of non-pad characters
		// minus one per group: "QUI=" gives 3 - 1 = 2 bytes and "QQ==" gives 2 - 1 = 1. Input made
		// only of '=' yields an empty array.
		while (encoded[resultLength - 1] == PAD_BYTE) {
			if (--resultLength == 0)
				return new byte[0];
		}
		result = new byte[resultLength - padding];
		int index = 0;

		for (int i = 0; i < padding; i++) {
			int di = i * CHARS_PER_GROUP;
			b3 = encoded[di + 2];
			b4 = encoded[di + 3];

			bits1 = decodeTable[encoded[di]];
			bits2 = decodeTable[encoded[di + 1]];
			if (b3 != '=' && b4 != '=') {
				bits3 = decodeTable[b3];
				bits4 = decodeTable[b4];

				// Four 6-bit values are regrouped into three bytes of 6+2, 4+4 and 2+6 bits.
				result[index] = (byte) ((bits1 << 2) | (bits2 >> 4));
				result[index + 1] = (byte) (((bits2 & 0xf) << 4)
						| ((bits3 >> 2) & 0xf));
				result[index + 2] = (byte) (((bits3 << 6) & 0xc0) | bits4);
			} else if (b3 == '=') {
				// Two padding characters: the group holds a single byte
				result[index] = (byte) ((bits1 << 2) | (bits2 >> 4));
			} else if (b4 == '=') {
				bits3 = decodeTable[b3];
				result[index] = (byte) ((bits1 << 2) | (bits2 >> 4));
				result[index + 1] = (byte) (((bits2 & 0xf) << 4)
						| ((bits3 >> 2) & 0xf));
			}
			index += 3;
		}

		return result;
	}

	/**
	 * Copies the kept bytes into a full-size buffer and then trims it to the kept count, returning
	 * a new array and leaving the input unchanged.
	 */
	static byte[] stripWhitespace(byte[] encoded) {

		byte[] tBytes = new byte[encoded.length];
		int tIndex = 0;
		for (int a = 0; a < encoded.length; a++) {
			switch (encoded[a]) {
			case '\n':
			case '\r':
			case '\t':
			case ' ':
				break;
			default:
				tBytes[tIndex++] = encoded[a];
			}
		}

		byte[] tempdata = new byte[tIndex];

		System.arraycopy(tBytes, 0, tempdata, 0, tIndex);

		return tempdata;
	}

	/**
	 * Keeps alphabet characters and '=' in their original order, using the same buffer-then-trim
	 * approach.
	 */
	static byte[] filterValid(byte[] encoded) {

		byte[] tBytes = new byte[encoded.length];
		int tIndex = 0;
		for (int a = 0; a < encoded.length; a++) {
			if (isBase64Byte(encoded[a]))
				tBytes[tIndex++] = encoded[a];
		}

		byte[] tempdata = new byte[tIndex];

		System.arraycopy(tBytes, 0, tempdata, 0, tIndex);

		return tempdata;
	}
}
