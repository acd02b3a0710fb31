package com.solvalio.pdf.filters;

import com.solvalio.pdf.PDFException;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * The standard stream filters: decoding of FlateDecode (with PNG and TIFF predictors), LZWDecode,
 * ASCIIHexDecode, ASCII85Decode and RunLengthDecode; encoding of FlateDecode.
 */
public class StreamFilters {

	private StreamFilters() {
	}

	/**
	 * True for the filters {@link #decode} can undo; image filters (DCT, JPX, JBIG2, CCITT) are
	 * left to the image decoders.
	 */
	public static boolean canDecode(String filter) {
		switch (filter) {
		// Each filter is accepted by its full name and by its abbreviation.
		case "FlateDecode": case "Fl":
		case "LZWDecode": case "LZW":
		case "ASCIIHexDecode": case "AHx":
		case "ASCII85Decode": case "A85":
		case "RunLengthDecode": case "RL":
			return true;
		default:
			return false;
		}
	}

	/**
	 * Decodes one filter.
	 *
	 * @param predictor, colors, bitsPerComponent, columns the DecodeParms of Flate and LZW
	 * @param earlyChange LZW EarlyChange (1 by default)
	 */
	public static byte[] decode(String filter, byte[] data, int predictor, int colors, int bitsPerComponent, int columns, int earlyChange) throws PDFException {
		switch (filter) {
		case "FlateDecode": case "Fl":
			// The predictor is undone after decompression, on the decoded bytes.
			return unpredict(inflate(data), predictor, colors, bitsPerComponent, columns);
		case "LZWDecode": case "LZW":
			return unpredict(lzwDecode(data, earlyChange), predictor, colors, bitsPerComponent, columns);
		case "ASCIIHexDecode": case "AHx":
			return asciiHexDecode(data);
		case "ASCII85Decode": case "A85":
			return ascii85Decode(data);
		case "RunLengthDecode": case "RL":
			return runLengthDecode(data);
		default:
			throw new PDFException("Unsupported filter: " + filter);
		}
	}

	public static byte[] deflate(byte[] data) {
		Deflater deflater = new Deflater();
		deflater.setInput(data);
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length / 2 + 16);
		byte[] buf = new byte[8192];
		while (!deflater.finished()) {
			out.write(buf, 0, deflater.deflate(buf));
		}
		deflater.end();
		return out.toByteArray();
	}

	/**
	 * Inflates zlib data; a damaged or truncated tail ends the output where the damage starts.
	 */
	static byte[] inflate(byte[] data) throws PDFException {
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 3 + 16);
		byte[] buf = new byte[8192];
		try {
			while (!inflater.finished()) {
				int n = inflater.inflate(buf);
				// No output while input or a dictionary is wanted means the data ended early: stop
				// instead of looping.
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					break;
				}
				out.write(buf, 0, n);
			}
		} catch (DataFormatException e) {
			// Output inflated before the damage is kept; only a failure before any output throws.
			if (out.size() == 0) {
				throw new PDFException("Bad FlateDecode data: " + e.getMessage(), e);
			}
		} finally {
			inflater.end();
		}
		return out.toByteArray();
	}

	/**
	 * Undoes a TIFF (2) or PNG (10-15) predictor; 1 or less means none.
	 */
	static byte[] unpredict(byte[] data, int predictor, int colors, int bpc, int columns) throws PDFException {
		if (predictor <= 1) {
			return data;
		}
		// Bytes per pixel, at least 1: 3 colours of 8 bits give 3, 1 colour of 1 bit gives 1.
		int bpp = Math.max(1, (colors * bpc + 7) / 8);
		// Example: 10 columns of 1 colour at 1 bit give 2 bytes per row.
		int rowLen = (columns * colors * bpc + 7) / 8;
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
		if (predictor == 2) {
			if (bpc != 8) {
				throw new PDFException("TIFF predictor needs 8 bits per component, not " + bpc);
			}
			byte[] row = new byte[rowLen];
			// A short last row is dropped.
			for (int pos = 0; pos + rowLen <= data.length; pos += rowLen) {
				System.arraycopy(data, pos, row, 0, rowLen);
				for (int i = bpp; i < rowLen; i++) {
					// Byte addition wraps modulo 256.
					row[i] += row[i - bpp];
				}
				out.write(row, 0, rowLen);
			}
			return out.toByteArray();
		}
		byte[] prev = new byte[rowLen];
		byte[] row = new byte[rowLen];
		// Each PNG row starts with its own filter-type byte, so rows step by rowLen + 1.
		for (int pos = 0; pos < data.length; pos += rowLen + 1) {
			int type = data[pos] & 0xFF;
			// A short last row is decoded and written as far as it goes.
			int n = Math.min(rowLen, data.length - pos - 1);
			System.arraycopy(data, pos + 1, row, 0, n);
			for (int i = 0; i < n; i++) {
				int left = i >= bpp ? row[i - bpp] & 0xFF : 0;
				int up = prev[i] & 0xFF;
				int upLeft = i >= bpp ? prev[i - bpp] & 0xFF : 0;
				int x = row[i] & 0xFF;
				switch (type) {
				case 1: x += left; break;
				case 2: x += up; break;
				case 3: x += (left + up) / 2; break;
				case 4: x += paeth(left, up, upLeft); break;
				// Type 0 and unknown types leave the bytes as they are.
				default: break;
				}
				row[i] = (byte) x;
			}
			out.write(row, 0, n);
			// The decoded row becomes the row above for the next one, and the old buffer is
			// reused.
			byte[] t = prev;
			prev = row;
			row = t;
		}
		return out.toByteArray();
	}

	private static int paeth(int a, int b, int c) {
		int p = a + b - c;
		int pa = Math.abs(p - a);
		int pb = Math.abs(p - b);
		int pc = Math.abs(p - c);
		// Ties go to left, then up, then upper left.
		if (pa <= pb && pa <= pc) {
			return a;
		}
		return pb <= pc ? b : c;
	}

	static byte[] lzwDecode(byte[] data, int earlyChange) throws PDFException {
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 2);
		byte[][] table = new byte[4096][];
		for (int i = 0; i < 256; i++) {
			table[i] = new byte[] { (byte) i };
		}
		// 256 is the clear code and 257 the end code, so new entries start at 258.
		int next = 258;
		int codeLen = 9;
		byte[] prev = null;
		long bits = 0;
		int nbits = 0;
		// Decoding continues after the input ends while a whole code is still buffered.
		for (int pos = 0; pos < data.length || nbits >= codeLen;) {
			while (nbits < codeLen && pos < data.length) {
				bits = (bits << 8) | (data[pos++] & 0xFF);
				nbits += 8;
			}
			if (nbits < codeLen) {
				break;
			}
			int code = (int) ((bits >> (nbits - codeLen)) & ((1 << codeLen) - 1));
			nbits -= codeLen;
			if (code == 256) {
				next = 258;
				codeLen = 9;
				prev = null;
				continue;
			}
			if (code == 257) {
				break;
			}
			byte[] entry;
			if (code < next && table[code] != null) {
				entry = table[code];
			} else if (code == next && prev != null) {
				entry = concat(prev, prev[0]);
			} else {
				throw new PDFException("Bad LZW code " + code);
			}
			out.write(entry, 0, entry.length);
			// The table stops growing at 4096 entries; codes then stay at 12 bits until a clear
			// code.
			if (prev != null && next < 4096) {
				table[next++] = concat(prev, entry[0]);
			}
			prev = entry;
			// With EarlyChange 1 the code length grows one code early: 9 bits become 10 once next
			// reaches 511.
			if (next + earlyChange >= (1 << codeLen) && codeLen < 12) {
				codeLen++;
			}
		}
		return out.toByteArray();
	}

	private static byte[] concat(byte[] a, byte b) {
		byte[] r = new byte[a.length + 1];
		System.arraycopy(a, 0, r, 0, a.length);
		r[a.length] = b;
		return r;
	}

	static byte[] asciiHexDecode(byte[] data) throws PDFException {
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length / 2 + 1);
		int high = -1;
		for (byte b : data) {
			if (b == '>') {
				break;
			}
			if (isWhite(b)) {
				continue;
			}
			int d = Character.digit(b, 16);
			if (d < 0) {
				throw new PDFException("Bad ASCIIHexDecode character: " + (char) b);
			}
			if (high < 0) {
				high = d;
			} else {
				out.write(high << 4 | d);
				high = -1;
			}
		}
		// An odd last digit is read as if followed by 0: A gives 0xA0.
		if (high >= 0) {
			out.write(high << 4);
		}
		return out.toByteArray();
	}

	static byte[] ascii85Decode(byte[] data) throws PDFException {
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
		long value = 0;
		int count = 0;
		for (int i = 0; i < data.length; i++) {
			byte b = data[i];
			if (b == '~') {
				break;
			}
			if (isWhite(b)) {
				continue;
			}
			// z stands for four zero bytes and counts only between groups.
			if (b == 'z' && count == 0) {
				out.write(0);
				out.write(0);
				out.write(0);
				out.write(0);
				continue;
			}
			if (b < '!' || b > 'u') {
				throw new PDFException("Bad ASCII85Decode character: " + (char) b);
			}
			value = value * 85 + (b - '!');
			if (++count == 5) {
				for (int s = 24; s >= 0; s -= 8) {
					// Four bytes of the group value, high first; write keeps the low 8 bits of
					// each.
					out.write((int) (value >> s));
				}
				value = 0;
				count = 0;
			}
		}
		// A single leftover character yields no bytes.
		if (count > 1) {
			// a final group of n characters is padded with 'u' and gives n - 1 bytes
			for (int k = count; k < 5; k++) {
				value = value * 85 + 84;
			}
			for (int k = 0; k < count - 1; k++) {
				out.write((int) (value >> (24 - 8 * k)));
			}
		}
		return out.toByteArray();
	}

	static byte[] runLengthDecode(byte[] data) {
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 2);
		int pos = 0;
		while (pos < data.length) {
			int len = data[pos++] & 0xFF;
			// 128 marks the end of the data.
			if (len == 128) {
				break;
			}
			if (len < 128) {
				// 0-127: copy the next len + 1 bytes, fewer if the data ends.
				int n = Math.min(len + 1, data.length - pos);
				out.write(data, pos, n);
				pos += n;
			} else if (pos < data.length) {
				// 129-255: repeat the next byte 257 - len times, so 255 gives 2 copies.
				for (int k = 0; k < 257 - len; k++) {
					out.write(data[pos]);
				}
				pos++;
			}
		}
		return out.toByteArray();
	}

	private static boolean isWhite(byte b) {
		// PDF white space, NUL included.
		return b == ' ' || b == '\n' || b == '\r' || b == '\t' || b == '\f' || b == 0;
	}
}
