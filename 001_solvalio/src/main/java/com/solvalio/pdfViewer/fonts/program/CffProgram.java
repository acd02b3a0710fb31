package com.solvalio.pdfViewer.fonts.program;

import com.solvalio.pdfViewer.fonts.encoding.FontEncoding;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Shape;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A bare CFF program (FontFile3 of subtype Type1C or CIDFontType0C). Java2D reads CFF outlines
 * only inside an OpenType file, so the program is wrapped in one with the tables Java2D needs;
 * glyphs are then drawn by glyph id. A CID-keyed program maps CIDs to glyph ids through its
 * charset; a name-keyed one selects glyphs by code through its own (not a predefined) encoding.
 */
public class CffProgram extends FontProgram {
	private final Map<Integer, Integer> cidToGid;
	private final int[] codeToGid;

	private CffProgram(byte[] otf, String name, Map<Integer, Integer> cidToGid, int[] codeToGid) throws FontFormatException, IOException {
		super(create(Font.TRUETYPE_FONT, otf), name);
		this.cidToGid = cidToGid;
		this.codeToGid = codeToGid;
	}

	static CffProgram parse(byte[] cff, String name) throws FontFormatException, IOException {
		Cff c = new Cff(cff);
		// The header size byte at offset 2 gives where the Name INDEX starts; its last returned
		// entry is its end, where the Top DICT INDEX begins.
		int[] index = c.index(cff[2] & 0xFF); // Name INDEX
		int[] top = c.index(index[index.length - 1]);
		// A Top DICT INDEX needs at least one element, which takes a start and an end.
		if (top.length < 2) {
			throw new FontFormatException("No Top DICT");
		}
		Map<Integer, double[]> dict = c.dict(top[0], top[1]);
		// Operator 17 (CharStrings) holds the offset of the CharStrings INDEX, whose count is the
		// glyph count.
		double[] cs = dict.get(17);
		if (cs == null) {
			throw new FontFormatException("No CharStrings");
		}
		int numGlyphs = c.u16((int) cs[0]);
		// The ROS operator (12 30, keyed 1230) marks a CID-keyed program.
		boolean cid = dict.containsKey(1230);
		double[] charset = dict.get(15);
		Map<Integer, Integer> cidToGid = null;
		int[] codeToGid = null;
		if (cid) {
			cidToGid = new HashMap<Integer, Integer>();
			int at = (int) charset[0];
			int format = cff[at++] & 0xFF;
			// Glyph 0 has no charset entry, so mapping starts at glyph id 1 and stops at
			// numGlyphs.
			int gid = 1;
			while (gid < numGlyphs) {
				int first = c.u16(at);
				if (format == 0) {
					cidToGid.put(first, gid++);
					at += 2;
				} else {
					// Formats 1 and 2 give a first CID and a count of further ones in 1 or 2
					// bytes; a left of 2 covers first, first+1 and first+2.
					int left = format == 1 ? cff[at + 2] & 0xFF : c.u16(at + 2);
					at += format == 1 ? 3 : 4;
					for (int i = 0; i <= left && gid < numGlyphs; i++) {
						cidToGid.put(first + i, gid++);
					}
				}
			}
		} else {
			double[] enc = dict.get(16);
			// Encoding offsets 0 and 1 name the predefined Standard and Expert encodings, which
			// are not read.
			if (enc == null || enc[0] < 2) {
				throw new FontFormatException("Predefined CFF encoding");
			}
			codeToGid = new int[256];
			int at = (int) enc[0];
			// The high bit only flags supplements, so it is masked off to get the format.
			int format = cff[at++] & 0x7F;
			int n = cff[at++] & 0xFF;
			int gid = 1;
			for (int i = 0; i < n; i++) {
				if (format == 0) {
					codeToGid[cff[at++] & 0xFF] = gid++;
				} else {
					int first = cff[at] & 0xFF, left = cff[at + 1] & 0xFF;
					at += 2;
					// Codes past 255 in a range are dropped; codeToGid has one entry per byte
					// code.
					for (int k = 0; k <= left && first + k < 256; k++) {
						codeToGid[first + k] = gid++;
					}
				}
			}
		}
		return new CffProgram(wrap(cff, numGlyphs, name), name, cidToGid, codeToGid);
	}

	/** The glyph id of a CID (a name-keyed program takes the CID as glyph id); 0 where none. */
	public int getGlyphIdForCid(int cid) {
		if (cidToGid == null) {
			return cid;
		}
		Integer g = cidToGid.get(cid);
		return g == null ? 0 : g;
	}

	/** The CIDs a CID-keyed program has glyphs for, CID 0 among them (none for a name-keyed one). */
	public java.util.Set<Integer> getCids() {
		java.util.Set<Integer> cids = new java.util.TreeSet<Integer>();
		if (cidToGid != null) {
			// CID 0 is glyph 0, which the charset leaves out.
			cids.add(0);
			cids.addAll(cidToGid.keySet());
		}
		return cids;
	}

	/** The glyph id that the program's own encoding gives a code; 0 where none. */
	public int getGlyphIdForCode(int code) {
		return codeToGid != null && code >= 0 && code < 256 ? codeToGid[code] : 0;
	}

	public Shape getGlyphOutline(int gid) {
		// Glyph 0 and ids past the font give no outline.
		if (gid <= 0 || gid >= font.getNumGlyphs()) {
			return null;
		}
		return outline(font.createGlyphVector(FRC, new int[] { gid }));
	}

	@Override
	public FontEncoding getEncoding() {
		return null;
	}

	@Override
	public boolean isTrueType() {
		return false;
	}

	/** The program is drawn by glyph id; its glyph names are not read. */
	@Override
	public int getGlyphCode(String glyphName) throws IOException {
		throw new IOException("Glyph names of CFF program " + name + " are not read");
	}

	/** An OpenType file holding the CFF program and the tables Java2D requires (1000 units per em). */
	private static byte[] wrap(byte[] cff, int numGlyphs, String name) throws IOException {
		// A TreeMap keeps the table records sorted by tag, as the sfnt directory requires; "CFF "
		// sorts before the lower-case tags.
		Map<String, byte[]> tables = new java.util.TreeMap<String, byte[]>();
		tables.put("CFF ", cff);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		// cmap: one empty format 4 subtable; glyphs are reached by id.
		d.writeShort(0); d.writeShort(1); d.writeShort(3); d.writeShort(1); d.writeInt(12);
		// Length 24 is the 14-byte header plus 2 bytes each of endCode, pad, startCode, idDelta
		// and idRangeOffset; the only segment is the closing 0xFFFF one.
		d.writeShort(4); d.writeShort(24); d.writeShort(0); d.writeShort(2); d.writeShort(2); d.writeShort(0); d.writeShort(0);
		d.writeShort(0xFFFF); d.writeShort(0); d.writeShort(0xFFFF); d.writeShort(1); d.writeShort(0);
		tables.put("cmap", take(b));
		// The head table gives 1000 units per em and a fixed bounding box.
		d.writeInt(0x00010000); d.writeInt(0x00010000); d.writeInt(0); d.writeInt(0x5F0F3CF5);
		d.writeShort(0); d.writeShort(1000); d.writeLong(0); d.writeLong(0);
		d.writeShort(0); d.writeShort(-250); d.writeShort(1000); d.writeShort(1000);
		d.writeShort(0); d.writeShort(8); d.writeShort(2); d.writeShort(0); d.writeShort(0);
		tables.put("head", take(b));
		// The hhea table gives ascent 800, descent -200 and one long horizontal metric, which hmtx
		// matches.
		d.writeInt(0x00010000); d.writeShort(800); d.writeShort(-200); d.writeShort(0); d.writeShort(1000);
		d.writeShort(0); d.writeShort(0); d.writeShort(1000); d.writeShort(1); d.writeShort(0); d.writeShort(0);
		for (int i = 0; i < 5; i++) d.writeShort(0);
		d.writeShort(1);
		tables.put("hhea", take(b));
		// One full metric (advance 1000) for glyph 0, then a left side bearing for each other
		// glyph; numGlyphs 5 gives 4 + 2 * 4 = 12 bytes.
		d.writeShort(1000); d.writeShort(0);
		for (int i = 1; i < numGlyphs; i++) d.writeShort(0);
		tables.put("hmtx", take(b));
		// Version 0.5 is the short maxp that holds only the glyph count.
		d.writeInt(0x00005000); d.writeShort(numGlyphs);
		tables.put("maxp", take(b));
		// Only characters 0x21 to 0x7E of the name are kept.
		byte[] n = name.replaceAll("[^\\x21-\\x7E]", "").getBytes("UTF-16BE");
		// Name ids 1, 2, 4 and 6 (family, subfamily, full and PostScript name); all but 2 take the
		// font name.
		int[] ids = { 1, 2, 4, 6 };
		byte[] regular = "Regular".getBytes("UTF-16BE");
		// String storage starts after the 6-byte header and one 12-byte record per name: 6 + 12 *
		// 4 = 54.
		d.writeShort(0); d.writeShort(ids.length); d.writeShort(6 + 12 * ids.length);
		int off = 0;
		for (int id : ids) {
			byte[] s = id == 2 ? regular : n;
			d.writeShort(3); d.writeShort(1); d.writeShort(0x409); d.writeShort(id); d.writeShort(s.length); d.writeShort(off);
			off += s.length;
		}
		for (int id : ids) d.write(id == 2 ? regular : n);
		tables.put("name", take(b));

		// 'OTTO' marks CFF outlines; the search fields are left 0.
		d.writeInt(0x4F54544F); d.writeShort(tables.size()); d.writeShort(0); d.writeShort(0); d.writeShort(0);
		// Table data starts after the 12-byte header and 16 bytes per record; each table is padded
		// to a multiple of 4.
		int at = 12 + 16 * tables.size();
		for (Map.Entry<String, byte[]> t : tables.entrySet()) {
			d.writeBytes(t.getKey()); d.writeInt(0); d.writeInt(at); d.writeInt(t.getValue().length);
			at += (t.getValue().length + 3) & ~3;
		}
		for (byte[] t : tables.values()) {
			d.write(t);
			for (int i = t.length; i < ((t.length + 3) & ~3); i++) d.write(0);
		}
		return b.toByteArray();
	}

	/**
	 * Returns the bytes written so far and empties the buffer for the next table.
	 */
	private static byte[] take(ByteArrayOutputStream b) {
		byte[] r = b.toByteArray();
		b.reset();
		return r;
	}

	/** Reading of the CFF structures used here: INDEX and DICT (Adobe TN 5176). */
	private static class Cff {
		private final byte[] b;

		Cff(byte[] b) {
			this.b = b;
		}

		int u16(int i) {
			return ((b[i] & 0xFF) << 8) | (b[i + 1] & 0xFF);
		}

		/** The absolute start of each element and the end of the last, then the INDEX's end. */
		int[] index(int at) {
			int count = u16(at);
			if (count == 0) {
				// An empty INDEX is only its 2-byte count, so the single entry is its end.
				return new int[] { at + 2 };
			}
			int offSize = b[at + 2] & 0xFF;
			// Offsets count from 1 at the byte before the data: with count 1 and offSize 1 at 0,
			// base is 4 and offset 1 is byte 5.
			int base = at + 3 + (count + 1) * offSize - 1;
			int[] r = new int[count + 2];
			for (int i = 0; i <= count; i++) {
				int v = 0;
				for (int k = 0; k < offSize; k++) {
					v = (v << 8) | (b[at + 3 + i * offSize + k] & 0xFF);
				}
				r[i] = base + v;
			}
			// Repeating the end keeps the INDEX's end as the last entry for both empty and
			// non-empty INDEXes.
			r[count + 1] = r[count];
			return r;
		}

		/** Operands by operator; an escaped operator 12 x is keyed 1200 + x. */
		Map<Integer, double[]> dict(int from, int to) {
			Map<Integer, double[]> d = new HashMap<Integer, double[]>();
			double[] ops = new double[48];
			int n = 0;
			int i = from;
			while (i < to) {
				int v = b[i] & 0xFF;
				// Bytes 0 to 21 are operators; the operands gathered so far belong to the operator
				// and are then cleared.
				if (v <= 21) {
					int op = v == 12 ? 1200 + (b[++i] & 0xFF) : v;
					d.put(op, java.util.Arrays.copyOf(ops, n));
					n = 0;
					i++;
					continue;
				}
				double x;
				if (v == 28) {
					// A 16-bit signed integer.
					x = (short) u16(i + 1);
					i += 3;
				} else if (v == 29) {
					// A 32-bit signed integer.
					x = (u16(i + 1) << 16) | u16(i + 3);
					i += 5;
				} else if (v == 30) {
					StringBuilder s = new StringBuilder();
					i++;
					boolean end = false;
					while (!end && i < to) {
						int byt = b[i++] & 0xFF;
						for (int nib : new int[] { byt >> 4, byt & 15 }) {
							if (nib == 15) { end = true; break; }
							// Nibble 13 adds nothing and 15 ends the number; a malformed number
							// parses as 0.
							s.append(nib < 10 ? String.valueOf(nib) : nib == 10 ? "." : nib == 11 ? "E" : nib == 12 ? "E-" : nib == 14 ? "-" : "");
						}
					}
					try {
						x = Double.parseDouble(s.toString());
					} catch (NumberFormatException e) {
						x = 0;
					}
				} else if (v >= 32 && v <= 246) {
					// One byte from 32 to 246 stands for -107 to 107.
					x = v - 139;
					i++;
				} else if (v >= 247 && v <= 250) {
					// 247 0 gives 108 and 250 255 gives 1131.
					x = (v - 247) * 256 + (b[i + 1] & 0xFF) + 108;
					i += 2;
				} else if (v >= 251 && v <= 254) {
					// 251 0 gives -108 and 254 255 gives -1131.
					x = -(v - 251) * 256 - (b[i + 1] & 0xFF) - 108;
					i += 2;
				} else {
					// Other bytes (22 to 27, 31 and 255) are skipped.
					i++;
					continue;
				}
				// Operands past 48 are dropped.
				if (n < ops.length) {
					ops[n++] = x;
				}
			}
			return d;
		}
	}
}
