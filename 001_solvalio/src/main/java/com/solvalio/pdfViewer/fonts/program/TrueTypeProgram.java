package com.solvalio.pdfViewer.fonts.program;

import com.solvalio.pdfViewer.fonts.encoding.FontEncoding;
import com.solvalio.pdfViewer.fonts.encoding.GlyphNames;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Shape;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A TrueType or OpenType program. Java2D draws its glyphs by glyph id; the ids of codes and names
 * come from the program's own cmap table, read here.
 */
public class TrueTypeProgram extends FontProgram {
	private final boolean cff;
	private final CMapTable cmapTable;

	TrueTypeProgram(byte[] bytes, String name) throws FontFormatException, IOException {
		super(create(Font.TRUETYPE_FONT, bytes), name);
		// 'OTTO' data has CFF outlines, so isTrueType reports false for it.
		cff = bytes[0] == 'O';
		cmapTable = new CMapTable(bytes);
	}

	public CMapTable getCMapTable() {
		return cmapTable;
	}

	@Override
	public FontEncoding getEncoding() {
		return null;
	}

	@Override
	public boolean isTrueType() {
		return !cff;
	}

	@Override
	public int getGlyphCode(String glyphName) throws IOException {
		Integer u = GlyphNames.getCode(glyphName);
		// A name counts only if its Unicode value is in a Unicode subtable.
		if (u == null || cmapTable.unicode.get(u) == null) {
			throw new IOException("No glyph " + glyphName + " in " + name);
		}
		return u;
	}

	/** The outline of a glyph id in ems (y up), or null for glyph 0 or an id past the font. */
	public Shape getGlyphOutline(int gid) {
		if (gid <= 0 || gid >= font.getNumGlyphs()) {
			return null;
		}
		return outline(font.createGlyphVector(FRC, new int[] { gid }));
	}

	/** The advance of a glyph id in ems. */
	public double getGlyphAdvance(int gid) {
		if (gid < 0 || gid >= font.getNumGlyphs()) {
			return 0;
		}
		return font.createGlyphVector(FRC, new int[] { gid }).getGlyphMetrics(0).getAdvance() / UNITS;
	}

	/**
	 * The glyph id of a simple font's code (PDF 32000-1, 9.6.6.4): a symbolic font (or one told to
	 * use its default encoding) looks the code up in the (3,0) table, also at F000+code, F100+code
	 * and F200+code, then in (1,0); otherwise the glyph name's Unicode value goes to the (3,1) table,
	 * or its MacRoman code to (1,0). 0 where the font has no glyph.
	 */
	public int getGlyphId(int code, String glyphName, boolean symbolic) {
		CMapTable t = cmapTable;
		// A null glyph name also makes the code itself be looked up in the symbol and Macintosh
		// tables.
		if (symbolic || t.useDefault || glyphName == null) {
			// Code 0x41 is tried as 0x41, 0xF041, 0xF141 and 0xF241.
			for (int base : new int[] { 0, 0xF000, 0xF100, 0xF200 }) {
				Integer g = t.symbol.get(base + code);
				// Glyph 0 counts as no glyph here and in every lookup below.
				if (g != null && g > 0) return g;
			}
			Integer g = t.mac.get(code);
			if (g != null && g > 0) return g;
		}
		// Without a name the code is taken as the Unicode value.
		Integer u = glyphName == null ? Integer.valueOf(code) : GlyphNames.getCode(glyphName);
		if (u != null) {
			Integer g = t.unicode.get(u);
			if (g != null && g > 0) return g;
			// A negative result means MacRoman has no code for the character.
			int mac = FontEncoding.forName("MacRomanEncoding").encode((char) u.intValue());
			g = mac < 0 ? null : t.mac.get(mac);
			if (g != null && g > 0) return g;
		}
		return 0;
	}

	/** The Unicode value the (3,1) or (0,x) table gives a glyph id, or -1. */
	public int getUnicode(int gid) {
		Integer u = cmapTable.reverse().get(gid);
		return u == null ? -1 : u;
	}

	/**
	 * A copy of a TrueType program (sfnt) whose cmap table holds only the subtable of the given
	 * platform and encoding; the table offsets and checksums and the head table's checksum
	 * adjustment are written anew.
	 */
	public static byte[] keepCMapSubtable(byte[] b, int platform, int encoding) throws IOException {
		// Table records follow the 12-byte header, 16 bytes each: tag, checksum, offset and
		// length.
		int numTables = CMapTable.u16(b, 4);
		byte[][] tables = new byte[numTables][];
		int cmap = -1, head = -1;
		for (int i = 0; i < numTables; i++) {
			int rec = 12 + 16 * i, off = (int) CMapTable.u32(b, rec + 8), len = (int) CMapTable.u32(b, rec + 12);
			// Rejecting a record that lies outside the data keeps copyOfRange from failing.
			if (off < 0 || len < 0 || off + len > b.length) {
				throw new IOException("Table " + i + " lies outside the font program");
			}
			tables[i] = java.util.Arrays.copyOfRange(b, off, off + len);
			String tag = new String(b, rec, 4, java.nio.charset.StandardCharsets.ISO_8859_1);
			cmap = tag.equals("cmap") ? i : cmap;
			head = tag.equals("head") ? i : head;
		}
		if (cmap < 0) {
			throw new IOException("The font program has no cmap table");
		}
		byte[] t = tables[cmap];
		byte[] kept = null;
		for (int i = 0; i < CMapTable.u16(t, 2) && kept == null; i++) {
			int rec = 4 + 8 * i;
			if (CMapTable.u16(t, rec) == platform && CMapTable.u16(t, rec + 2) == encoding) {
				int sub = (int) CMapTable.u32(t, rec + 4), format = CMapTable.u16(t, sub);
				// Formats below 8 keep a 16-bit length at +2, format 14 a 32-bit one at +2, and
				// the other formats a 32-bit one at +4 after a reserved field.
				int len = format < 8 ? CMapTable.u16(t, sub + 2) : format == 14 ? (int) CMapTable.u32(t, sub + 2) : (int) CMapTable.u32(t, sub + 4);
				// The copy stops at the table's end.
				kept = java.util.Arrays.copyOfRange(t, sub, Math.min(t.length, sub + len));
			}
		}
		if (kept == null) {
			throw new IOException("The cmap table has no (" + platform + "," + encoding + ") subtable");
		}
		java.nio.ByteBuffer table = java.nio.ByteBuffer.allocate(12 + kept.length);
		// The new cmap has one encoding record, so its subtable begins at 12: 4 bytes of header
		// and one 8-byte record.
		table.putShort((short) 0).putShort((short) 1).putShort((short) platform).putShort((short) encoding).putInt(12).put(kept);
		tables[cmap] = table.array();
		if (head >= 0 && tables[head].length >= 12) {
			// The checksum adjustment, bytes 8 to 11 of head, must be 0 while the table and file
			// checksums are computed.
			java.util.Arrays.fill(tables[head], 8, 12, (byte) 0);
		}
		int size = 12 + 16 * numTables;
		for (byte[] tb : tables) {
			size += (tb.length + 3) & ~3;
		}
		java.nio.ByteBuffer out = java.nio.ByteBuffer.allocate(size);
		out.put(b, 0, 12);
		int off = 12 + 16 * numTables;
		for (int i = 0; i < numTables; i++) {
			// Records keep their original order and tags; offsets advance in 4-byte steps, so a
			// 10-byte table takes 12.
			out.put(b, 12 + 16 * i, 4).putInt(checksum(tables[i])).putInt(off).putInt(tables[i].length);
			off += (tables[i].length + 3) & ~3;
		}
		for (byte[] tb : tables) {
			// Moving to the next multiple of 4 leaves the new buffer's zeros as padding.
			out.put(tb).position((out.position() + 3) & ~3);
		}
		byte[] font = out.array();
		if (head >= 0 && tables[head].length >= 12) {
			// Finds head through its new record and points at the adjustment field.
			int at = (int) CMapTable.u32(font, 12 + 16 * head + 8) + 8;
			// The adjustment makes the 32-bit sum of the whole file equal the constant the sfnt
			// format fixes.
			java.nio.ByteBuffer.wrap(font).putInt(at, (int) (0xB1B0AFBAL - (checksum(font) & 0xFFFFFFFFL)));
		}
		return font;
	}

	/** The sum of the big-endian 32-bit words of data, padded with zeros. */
	private static int checksum(byte[] data) {
		long sum = 0;
		// Bytes 00 00 00 01 02 give 0x00000001 + 0x02000000.
		for (int i = 0; i < data.length; i += 4) {
			long w = 0;
			for (int k = 0; k < 4; k++) {
				w = (w << 8) | (i + k < data.length ? data[i + k] & 0xFF : 0);
			}
			sum += w;
		}
		// Only the low 32 bits are kept; overflow wraps.
		return (int) sum;
	}

	/**
	 * The program's cmap subtables: Unicode (3,1), (3,10), (0,x); symbol (3,0); Macintosh (1,0).
	 */
	public static class CMapTable {
		/**
		 * The (0,x), (3,1) and (3,10) subtables share one map.
		 */
		final Map<Integer, Integer> unicode = new HashMap<Integer, Integer>();
		final Map<Integer, Integer> symbol = new HashMap<Integer, Integer>();
		final Map<Integer, Integer> mac = new HashMap<Integer, Integer>();
		private Map<Integer, Integer> byGlyph;
		boolean useDefault;
		private int count, firstPlatform = -1, firstEncoding = -1;
		private boolean windowsSymbol, windowsUnicode;

		CMapTable(byte[] b) {
			int numTables = u16(b, 4);
			for (int i = 0; i < numTables; i++) {
				int rec = 12 + 16 * i;
				// A directory cut short ends the search.
				if (rec + 16 > b.length) break;
				if (b[rec] == 'c' && b[rec + 1] == 'm' && b[rec + 2] == 'a' && b[rec + 3] == 'p') {
					read(b, (int) u32(b, rec + 8));
				}
			}
		}

		/** The number of encoding subtables. */
		public int getCount() {
			return count;
		}

		/** True where a (3,0) Microsoft Symbol subtable is present. */
		public boolean hasWindowsSymbol() {
			return windowsSymbol;
		}

		/** The platform id of the subtable a single-subtable cmap keeps: (3,0) if present, else the first. */
		public int getKeptPlatformId() {
			return windowsSymbol ? 3 : firstPlatform;
		}

		/** The encoding id of the subtable a single-subtable cmap keeps. */
		public int getKeptEncodingId() {
			return windowsSymbol ? 0 : firstEncoding;
		}

		/** True where a (3,1) Microsoft Unicode subtable is present. */
		public boolean hasWindowsUnicode() {
			return windowsUnicode;
		}

		/** Codes of a symbolic font without an encoding are looked up in (3,0) and (1,0) first. */
		public void useDefaultEncoding() {
			useDefault = true;
		}

		private void read(byte[] b, int cmap) {
			int n = u16(b, cmap + 2);
			// Counts across all cmap tables found.
			count += n;
			for (int i = 0; i < n; i++) {
				int rec = cmap + 4 + 8 * i;
				int platform = u16(b, rec), enc = u16(b, rec + 2);
				int off = cmap + (int) u32(b, rec + 4);
				// The first record of the first cmap read is the fallback kept subtable.
				if (firstPlatform < 0) {
					firstPlatform = platform;
					firstEncoding = enc;
				}
				windowsSymbol |= platform == 3 && enc == 0;
				windowsUnicode |= platform == 3 && enc == 1;
				// Other platform and encoding pairs are counted but not read.
				Map<Integer, Integer> target = platform == 3 && enc == 0 ? symbol : platform == 1 && enc == 0 ? mac
						: platform == 0 || (platform == 3 && (enc == 1 || enc == 10)) ? unicode : null;
				if (target != null && off + 4 <= b.length) {
					readSubtable(b, off, target);
				}
			}
		}

		private static void readSubtable(byte[] b, int off, Map<Integer, Integer> m) {
			int format = u16(b, off);
			if (format == 0) {
				for (int c = 0; c < 256 && off + 6 + c < b.length; c++) {
					// With putIfAbsent, the first subtable read into a map keeps any code that a
					// later subtable also maps.
					m.putIfAbsent(c, b[off + 6 + c] & 0xFF);
				}
			} else if (format == 4) {
				int segX2 = u16(b, off + 6);
				// Segment arrays follow the 14-byte header; startCode comes after endCode and a
				// 2-byte pad.
				int ends = off + 14, starts = ends + segX2 + 2, deltas = starts + segX2, ranges = deltas + segX2;
				for (int s = 0; s < segX2 / 2; s++) {
					int end = u16(b, ends + 2 * s), start = u16(b, starts + 2 * s);
					int delta = u16(b, deltas + 2 * s), range = u16(b, ranges + 2 * s);
					// 0xFFFF is the closing segment's code and is never mapped.
					for (int c = start; c <= end && c != 0xFFFF; c++) {
						int g;
						// Without a range offset the glyph is code plus delta modulo 65536: code
						// 0x41 with delta 0xFFE3 gives 0x24.
						if (range == 0) {
							g = (c + delta) & 0xFFFF;
						} else {
							// The range offset counts from its own position in the idRangeOffset
							// array.
							int at = ranges + 2 * s + range + 2 * (c - start);
							g = at + 1 < b.length ? u16(b, at) : 0;
							// A 0 in the glyph array stays 0; delta applies only to other ids.
							if (g != 0) g = (g + delta) & 0xFFFF;
						}
						m.putIfAbsent(c, g);
					}
				}
			} else if (format == 6) {
				int first = u16(b, off + 6), count = u16(b, off + 8);
				for (int i = 0; i < count; i++) {
					m.putIfAbsent(first + i, u16(b, off + 10 + 2 * i));
				}
			} else if (format == 12) {
				long groups = u32(b, off + 12);
				for (long i = 0; i < groups; i++) {
					int g = off + 16 + (int) (12 * i);
					long start = u32(b, g), end = u32(b, g + 4), gid = u32(b, g + 8);
					// Each group maps at most 65536 codes.
					for (long c = start; c <= end && c - start < 0x10000; c++) {
						m.putIfAbsent((int) c, (int) (gid + c - start));
					}
				}
			}
		}

		/**
		 * Built once on first use; synchronized so concurrent callers share one map.
		 */
		synchronized Map<Integer, Integer> reverse() {
			if (byGlyph == null) {
				byGlyph = new HashMap<Integer, Integer>();
				for (Map.Entry<Integer, Integer> e : unicode.entrySet()) {
					Integer old = byGlyph.get(e.getValue());
					// Where several characters map to one glyph, the lowest Unicode value wins.
					if (old == null || e.getKey() < old) byGlyph.put(e.getValue(), e.getKey());
				}
			}
			return byGlyph;
		}

		private static int u16(byte[] b, int i) {
			// Reads past the data give 0 instead of throwing, so truncated tables yield zero
			// entries.
			return i + 1 < b.length ? ((b[i] & 0xFF) << 8) | (b[i + 1] & 0xFF) : 0;
		}

		private static long u32(byte[] b, int i) {
			return ((long) u16(b, i) << 16) | u16(b, i + 2);
		}
	}
}
