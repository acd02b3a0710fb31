package com.solvalio.pdfViewer.fonts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A composite font's CMap: splits the bytes of a string into codes by its codespace ranges and
 * maps each code to a CID. Identity-H and Identity-V are computed: two-byte codes, CID = code.
 */
public class CMap {
	/**
	 * Each range is {low, high, byte length}.
	 */
	private final List<int[]> codespaces = new ArrayList<int[]>();
	/**
	 * Single cidchar codes are looked up before the cidranges.
	 */
	private final Map<Integer, Integer> cidChars = new HashMap<Integer, Integer>();
	/**
	 * Each range is {low, high, first CID}.
	 */
	private final List<int[]> cidRanges = new ArrayList<int[]>();
	private int wmode;
	private boolean identity;
	private CMap parent;

	/** Parses a CMap stream's content; wmode is the stream's WMode (a WMode in the content wins). */
	public CMap(byte[] content, int wmode) {
		this.wmode = wmode;
		CMapParser.parse(content, new CMapParser.Handler() {
			public void codespace(byte[] low, byte[] high) {
				codespaces.add(new int[] { CMapParser.toInt(low), CMapParser.toInt(high), low.length });
			}

			public void cid(byte[] low, byte[] high, int cid) {
				// A cidchar entry passes the same array as low and high, so comparing references
				// tells it from a cidrange.
				if (low == high) {
					cidChars.put(CMapParser.toInt(low), cid);
				} else {
					cidRanges.add(new int[] { CMapParser.toInt(low), CMapParser.toInt(high), cid });
				}
			}

			public void bf(byte[] low, byte[] high, byte[] dst) {
			}

			public void bfArray(byte[] low, List<byte[]> dsts) {
			}

			public void useCMap(String name) {
				try {
					// A usecmap name that cannot be loaded leaves no parent, so codes this CMap
					// misses get CID 0.
					parent = CMapLoader.getCMap(name);
				} catch (java.io.IOException e) {
					parent = null;
				}
			}

			public void wmode(int mode) {
				CMap.this.wmode = mode;
			}
		});
	}

	private CMap(int wmode) {
		this.wmode = wmode;
		this.identity = true;
		// One range of two-byte codes from 0000 to FFFF takes in every byte pair.
		codespaces.add(new int[] { 0, 0xFFFF, 2 });
	}

	/** The computed Identity-H (wmode 0) or Identity-V (wmode 1) CMap. */
	static CMap identity(int wmode) {
		return new CMap(wmode);
	}

	public int getWMode() {
		return wmode;
	}

	public boolean isIdentity() {
		return identity;
	}

	/**
	 * Splits string bytes into character codes, each as long as the codespace range it falls in.
	 * Bytes that match no range are taken as codes of the shortest range's length.
	 */
	public char[] toCodes(byte[] bytes) {
		// A CMap that only uses another one takes that one's codespace ranges.
		List<int[]> spaces = codespaces.isEmpty() && parent != null ? parent.codespaces : codespaces;
		// Codes are at most four bytes, so 4 is the largest shortest length.
		int minLen = 4;
		for (int[] cs : spaces) {
			minLen = Math.min(minLen, cs[2]);
		}
		if (spaces.isEmpty()) {
			minLen = 1;
		}
		StringBuilder codes = new StringBuilder();
		int i = 0;
		while (i < bytes.length) {
			int len = 0;
			int code = 0;
			// Tries lengths 1 to 4 and stops at the first range of that length holding the prefix;
			// with ranges <00>-<80> and <8140>-<9FFC>, bytes 81 40 fail as one byte and give code
			// 0x8140.
			for (int n = 1; n <= 4 && i + n <= bytes.length && len == 0; n++) {
				code = (code << 8) | (bytes[i + n - 1] & 0xFF);
				for (int[] cs : spaces) {
					if (cs[2] == n && inRange(code, cs[0], cs[1], n)) {
						len = n;
						break;
					}
				}
			}
			if (len == 0) {
				// Near the end the leftover bytes may be fewer than the shortest length, so the
				// code is shortened.
				len = Math.min(minLen, bytes.length - i);
				code = 0;
				for (int n = 0; n < len; n++) {
					code = (code << 8) | (bytes[i + n] & 0xFF);
				}
			}
			codes.append((char) code);
			i += len;
		}
		return codes.toString().toCharArray();
	}

	/** Each byte of the code must lie between the matching bytes of low and high. */
	private static boolean inRange(int code, int low, int high, int n) {
		// Each byte is checked on its own: within <8140>-<9FFC>, 8180 fits but 8230 does not,
		// since 30 is below 40, although 8230 lies numerically between them.
		for (int b = 0; b < n; b++) {
			int shift = 8 * b;
			int c = (code >> shift) & 0xFF;
			if (c < ((low >> shift) & 0xFF) || c > ((high >> shift) & 0xFF)) {
				return false;
			}
		}
		return true;
	}

	/** The CID of a code, 0 (notdef) where the CMap maps none. */
	public int toCID(int code) {
		if (identity) {
			return code;
		}
		Integer cid = cidChars.get(code);
		if (cid != null) {
			return cid;
		}
		for (int[] r : cidRanges) {
			if (code >= r[0] && code <= r[1]) {
				// The CID climbs with the code from the range's first CID: range <0020>-<007E>
				// with CID 1 maps 0x41 to 1 + 0x41 - 0x20 = 34.
				return r[2] + code - r[0];
			}
		}
		return parent != null ? parent.toCID(code) : 0;
	}
}
