package com.solvalio.pdfViewer.fonts.program;

import com.solvalio.pdfViewer.fonts.encoding.FontEncoding;
import com.solvalio.pdfViewer.fonts.encoding.GlyphNames;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A Type 1 font program (PFB, or the cleartext/eexec/trailer form of an embedded FontFile, which
 * is wrapped as PFB for Java2D). Java2D selects its glyphs by Unicode.
 */
public class Type1Program extends FontProgram {
	private static final Pattern DUP = Pattern.compile("dup\\s+(\\d+)\\s*/(\\S+)\\s+put");
	private final FontEncoding encoding;
	private final java.util.Set<String> charStringNames;

	Type1Program(byte[] bytes, String name) throws FontFormatException, IOException {
		super(create(Font.TYPE1_FONT, toPfb(bytes)), name);
		this.encoding = readEncoding(cleartext(bytes));
		this.charStringNames = readCharStringNames(toPfb(bytes));
	}

	/** The names of the glyphs the program's CharStrings define. */
	public java.util.Set<String> getCharStringNames() {
		return charStringNames;
	}

	/**
	 * The glyph names of the CharStrings dictionary in the eexec-encrypted part (binary, or hex as
	 * a PFA has it) of a PFB.
	 */
	private static java.util.Set<String> readCharStringNames(byte[] pfb) {
		ByteArrayOutputStream enc = new ByteArrayOutputStream();
		// A PFB segment is 0x80, a type (1 text, 2 binary, 3 end) and a 4-byte little-endian
		// length; only binary segments are collected.
		for (int i = 0; i + 6 <= pfb.length && (pfb[i] & 0xFF) == 0x80 && pfb[i + 1] != 3;) {
			// A length running past the data is cut to what remains.
			int len = Math.min((pfb[i + 2] & 0xFF) | (pfb[i + 3] & 0xFF) << 8 | (pfb[i + 4] & 0xFF) << 16 | (pfb[i + 5] & 0xFF) << 24, pfb.length - i - 6);
			if (pfb[i + 1] == 2) {
				enc.write(pfb, i + 6, len);
			}
			i += 6 + len;
		}
		byte[] c = enc.toByteArray();
		// Four hex digits at the start mark the hex form; whitespace between digits is dropped.
		if (c.length >= 4 && new String(c, 0, 4, StandardCharsets.ISO_8859_1).matches("[0-9A-Fa-f]{4}")) {
			String hex = new String(c, StandardCharsets.ISO_8859_1).replaceAll("[^0-9A-Fa-f]", "");
			c = new byte[hex.length() / 2];
			for (int i = 0; i < c.length; i++) {
				c[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
		}
		// eexec decryption: r = 55665, c1 = 52845, c2 = 22719
		byte[] p = new byte[c.length];
		int r = 55665;
		for (int i = 0; i < c.length; i++) {
			int b = c[i] & 0xFF;
			p[i] = (byte) (b ^ (r >> 8));
			// Each cipher byte feeds the key for the next, so decryption must run in order from
			// the first byte.
			r = ((b + r) * 52845 + 22719) & 0xFFFF;
		}
		String text = new String(p, StandardCharsets.ISO_8859_1);
		java.util.Set<String> names = new java.util.TreeSet<String>();
		int pos = text.indexOf("/CharStrings");
		Matcher m = Pattern.compile("/([^\\s/\\[\\]{}()<>]+)\\s+(\\d+)\\s+(RD|-\\|)\\s").matcher(text);
		// Each match skips its charstring's binary bytes, counted by the number before RD or -|,
		// so they are never searched for names; without /CharStrings the set is empty.
		while (pos >= 0 && pos < text.length() && m.find(pos)) {
			names.add(m.group(1));
			pos = m.end() + Integer.parseInt(m.group(2));
		}
		return names;
	}

	private static String cleartext(byte[] bytes) {
		if ((bytes[0] & 0xFF) == 0x80) {
			int len = (bytes[2] & 0xFF) | (bytes[3] & 0xFF) << 8 | (bytes[4] & 0xFF) << 16 | (bytes[5] & 0xFF) << 24;
			// In a PFB the first segment is the cleartext; its length is cut to the data.
			return new String(bytes, 6, Math.min(len, bytes.length - 6), StandardCharsets.ISO_8859_1);
		}
		String s = new String(bytes, StandardCharsets.ISO_8859_1);
		int e = s.indexOf("eexec");
		// In a PFA the text before "eexec" is the cleartext.
		return e < 0 ? s : s.substring(0, e);
	}

	/** The program's /Encoding: StandardEncoding, or its own "dup code /name put" entries. */
	private static FontEncoding readEncoding(String text) {
		int at = text.indexOf("/Encoding");
		if (at < 0) {
			return null;
		}
		String rest = text.substring(at);
		if (rest.matches("(?s)/Encoding\\s+StandardEncoding.*")) {
			return FontEncoding.forName("StandardEncoding");
		}
		FontEncoding enc = FontEncoding.forName("StandardEncoding").clone();
		// Every code starts empty, so codes without a dup entry have no glyph.
		for (int i = 0; i < 256; i++) {
			enc.setCode(i, (char) 0, null);
		}
		int end = rest.indexOf("readonly def");
		// The scan stops at the first "readonly def" after /Encoding.
		Matcher m = DUP.matcher(end > 0 ? rest.substring(0, end) : rest);
		while (m.find()) {
			Integer u = GlyphNames.getCode(m.group(2));
			// A name without a Unicode value still keeps its code, with character 0.
			enc.setCode(Integer.parseInt(m.group(1)), u == null ? (char) 0 : (char) u.intValue(), m.group(2));
		}
		enc.setName("BuiltInEncoding");
		return enc;
	}

	/**
	 * A FontFile holds the cleartext part up to "eexec", the encrypted binary part and a trailer of
	 * zeros and "cleartomark"; PFB gives each part a segment header.
	 */
	private static byte[] toPfb(byte[] bytes) throws FontFormatException {
		if ((bytes[0] & 0xFF) == 0x80) {
			return bytes;
		}
		String s = new String(bytes, StandardCharsets.ISO_8859_1);
		int e = s.indexOf("eexec");
		if (e < 0) {
			throw new FontFormatException("No eexec section");
		}
		int start = e + 5;
		// Whitespace after "eexec" belongs to the cleartext segment.
		while (start < bytes.length && (bytes[start] == '\r' || bytes[start] == '\n' || bytes[start] == ' ' || bytes[start] == '\t')) {
			start++;
		}
		int trailer = s.lastIndexOf("cleartomark");
		int zeros = trailer < 0 ? bytes.length : trailer;
		int count = 0;
		// Counts up to 512 zeros, skipping whitespace, back from "cleartomark" or from the data's
		// end.
		while (zeros > start && count < 512) {
			char c = s.charAt(zeros - 1);
			if (c == '0') {
				count++;
			} else if (!Character.isWhitespace(c)) {
				break;
			}
			zeros--;
		}
		// With fewer than 512 zeros and no "cleartomark", everything after eexec is binary; with
		// "cleartomark", the trailer starts where the run of zeros and whitespace before it
		// begins.
		if (count < 512) {
			zeros = trailer < 0 ? bytes.length : zeros;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		segment(out, 1, bytes, 0, start);
		segment(out, 2, bytes, start, zeros - start);
		if (zeros < bytes.length) {
			// Java2D refuses an empty segment: a FontFile with Length3 0 has no trailer part.
			segment(out, 1, bytes, zeros, bytes.length - zeros);
		}
		// The end marker, type 3, has no length.
		out.write(0x80);
		out.write(3);
		return out.toByteArray();
	}

	private static void segment(ByteArrayOutputStream out, int type, byte[] b, int off, int len) {
		out.write(0x80);
		out.write(type);
		// The length is written in little-endian order.
		out.write(len & 0xFF);
		out.write((len >> 8) & 0xFF);
		out.write((len >> 16) & 0xFF);
		out.write((len >> 24) & 0xFF);
		out.write(b, off, len);
	}

	/** The glyph names of the program's own encoding by code, null for a code it leaves out. */
	public String[] getGlyphNames() {
		String[] names = new String[256];
		for (int code = 0; code < names.length; code++) {
			names[code] = encoding == null ? null : encoding.getGlyphName(code);
		}
		return names;
	}

	@Override
	public FontEncoding getEncoding() {
		return encoding;
	}

	@Override
	public boolean isTrueType() {
		return false;
	}

	/** Java2D reaches a Type 1 glyph by its Unicode value, so only names with one can be found. */
	@Override
	public int getGlyphCode(String glyphName) throws IOException {
		Integer u = GlyphNames.getCode(glyphName);
		if (u == null || !font.canDisplay(u)) {
			throw new IOException("No glyph " + glyphName + " in " + name);
		}
		return u;
	}
}
