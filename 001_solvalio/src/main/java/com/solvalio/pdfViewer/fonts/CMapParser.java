package com.solvalio.pdfViewer.fonts;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the PostScript form of a CMap (embedded, predefined or ToUnicode) and hands each mapping to
 * a handler: codespace ranges, cidchar/cidrange (code to CID), bfchar/bfrange (code to Unicode) and
 * usecmap.
 */
class CMapParser {
	/** Receives what a CMap defines. Codes are given with their byte length. */
	interface Handler {
		/**
		 * low and high have the byte length of the codes in the range.
		 */
		void codespace(byte[] low, byte[] high);

		void cid(byte[] low, byte[] high, int cid);

		/** dst is the UTF-16BE destination of low; a range adds 1 to its last byte for each step. */
		void bf(byte[] low, byte[] high, byte[] dst);

		void bfArray(byte[] low, List<byte[]> dsts);

		void useCMap(String name);

		void wmode(int wmode);
	}

	private final byte[] data;
	private int pos;

	private CMapParser(byte[] data) {
		this.data = data;
	}

	static void parse(byte[] data, Handler handler) {
		new CMapParser(data).run(handler);
	}

	private void run(Handler h) {
		List<Object> operands = new ArrayList<Object>();
		Object tok;
		while ((tok = next()) != null) {
			// Names and every non-keyword token collect as operands until a keyword uses them.
			if (!(tok instanceof String) || ((String) tok).startsWith("/")) {
				operands.add(tok);
				continue;
			}
			String op = (String) tok;
			if (op.equals("begincodespacerange")) {
				readBlock("endcodespacerange", 2, h, 0);
			} else if (op.equals("begincidrange")) {
				readBlock("endcidrange", 3, h, 1);
			} else if (op.equals("begincidchar")) {
				readBlock("endcidchar", 2, h, 2);
			} else if (op.equals("beginbfrange")) {
				readBlock("endbfrange", 3, h, 3);
			} else if (op.equals("beginbfchar")) {
				readBlock("endbfchar", 2, h, 4);
			} else if (op.equals("usecmap") && !operands.isEmpty() && operands.get(operands.size() - 1) instanceof String) {
				// The operand is a name; dropping the "/" gives the CMap name.
				h.useCMap(((String) operands.get(operands.size() - 1)).substring(1));
			} else if (op.equals("def") && operands.size() >= 2 && "/WMode".equals(operands.get(operands.size() - 2))
					&& operands.get(operands.size() - 1) instanceof Integer) {
				h.wmode((Integer) operands.get(operands.size() - 1));
			}
			// Operands count only for the keyword right after them.
			operands.clear();
		}
	}

	/** kind: 0 codespace, 1 cidrange, 2 cidchar, 3 bfrange, 4 bfchar. */
	private void readBlock(String end, int n, Handler h, int kind) {
		// Tokens are taken in groups of n, one group per entry, until the end keyword.
		List<Object> entry = new ArrayList<Object>();
		Object tok;
		while ((tok = next()) != null && !end.equals(tok)) {
			entry.add(tok);
			if (entry.size() < n) {
				continue;
			}
			Object a = entry.get(0), b = entry.get(1);
			// An entry whose first token is no hex string is dropped whole.
			if (a instanceof byte[]) {
				byte[] low = (byte[]) a;
				switch (kind) {
				case 0:
					if (b instanceof byte[]) h.codespace(low, (byte[]) b);
					break;
				case 1:
					if (b instanceof byte[] && entry.get(2) instanceof Integer) h.cid(low, (byte[]) b, (Integer) entry.get(2));
					break;
				case 2:
					// low is passed twice so the receiver can tell a single code from a range.
					if (b instanceof Integer) h.cid(low, low, (Integer) b);
					break;
				case 3:
					Object d = entry.get(2);
					if (b instanceof byte[] && d instanceof byte[]) {
						h.bf(low, (byte[]) b, (byte[]) d);
					} else if (d instanceof List) {
						List<byte[]> dsts = new ArrayList<byte[]>();
						for (Object o : (List<?>) d) {
							if (o instanceof byte[]) dsts.add((byte[]) o);
						}
						h.bfArray(low, dsts);
					}
					break;
				default:
					if (b instanceof byte[]) {
						h.bf(low, low, (byte[]) b);
					} else if (b instanceof String && ((String) b).startsWith("/")) {
						// A glyph name destination becomes its character in UTF-16BE, e.g. /A
						// gives 00 41; an unknown name adds no mapping.
						Integer u = com.solvalio.pdfViewer.fonts.encoding.GlyphNames.getCode(((String) b).substring(1));
						if (u != null) h.bf(low, low, new String(Character.toChars(u)).getBytes(java.nio.charset.StandardCharsets.UTF_16BE));
					}
				}
			}
			entry.clear();
		}
	}

	/** Next token: byte[] (hex string), Integer, List (array), String (name with "/" or keyword). */
	private Object next() {
		while (pos < data.length) {
			int c = data[pos] & 0xFF;
			// A comment runs to the end of its line.
			if (c == '%') {
				while (pos < data.length && data[pos] != '\n' && data[pos] != '\r') pos++;
			} else if (c <= ' ') {
				pos++;
			} else {
				break;
			}
		}
		if (pos >= data.length) {
			return null;
		}
		int c = data[pos] & 0xFF;
		if (c == '<' && pos + 1 < data.length && data[pos + 1] == '<') {
			pos += 2;
			return "<<";
		}
		if (c == '<') {
			pos++;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int hi = -1;
			// Characters that are not hex digits, such as spaces, are skipped.
			while (pos < data.length && data[pos] != '>') {
				int d = Character.digit(data[pos++], 16);
				if (d < 0) continue;
				if (hi < 0) {
					hi = d;
				} else {
					out.write(hi * 16 + d);
					hi = -1;
				}
			}
			// An odd last digit gets a trailing 0, so <1> reads as 0x10.
			if (hi >= 0) out.write(hi * 16);
			// Steps past the closing '>'.
			pos++;
			return out.toByteArray();
		}
		if (c == '(') {
			pos++;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int depth = 1;
			while (pos < data.length) {
				int b = data[pos++] & 0xFF;
				// The byte after a backslash is kept as it stands.
				if (b == '\\' && pos < data.length) {
					out.write(data[pos++]);
					continue;
				}
				// Nested parentheses in the string are kept; only the matching close ends it.
				if (b == '(') depth++;
				if (b == ')' && --depth == 0) break;
				out.write(b);
			}
			return out.toByteArray();
		}
		if (c == '[') {
			pos++;
			List<Object> list = new ArrayList<Object>();
			Object t;
			// A "]" token ends the array; nested arrays are read by the recursive call.
			while ((t = next()) != null && !"]".equals(t)) {
				list.add(t);
			}
			return list;
		}
		if (c == ']' || c == '{' || c == '}') {
			pos++;
			return String.valueOf((char) c);
		}
		int start = pos;
		pos++;
		while (pos < data.length) {
			int b = data[pos] & 0xFF;
			// Any delimiter ends a keyword, name or number without being consumed.
			if (b <= ' ' || b == '/' || b == '<' || b == '[' || b == ']' || b == '(' || b == '%' || b == '{' || b == '}' || b == '>') break;
			pos++;
		}
		String s = new String(data, start, pos - start, java.nio.charset.StandardCharsets.ISO_8859_1);
		// ">" is itself a delimiter, so ">>" gets here as ">" followed by a second ">".
		if (s.equals(">") && pos < data.length && data[pos] == '>') {
			pos++;
			return ">>";
		}
		try {
			// A token that parses as an integer is an Integer; any other one stays a String.
			return Integer.valueOf(s);
		} catch (NumberFormatException e) {
			return s;
		}
	}

	/** The big-endian value of a code. */
	static int toInt(byte[] b) {
		// Big-endian: <01 02> gives 258; four bytes at most fit the int.
		int v = 0;
		for (byte x : b) v = (v << 8) | (x & 0xFF);
		return v;
	}
}
