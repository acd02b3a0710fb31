package com.solvalio.pdfViewer.fonts;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A ToUnicode CMap (or a predefined CID-to-Unicode CMap such as Adobe-Japan1-UCS2): character
 * codes (or CIDs) to Unicode text, read from its bfchar and bfrange entries.
 */
public class ToUnicodeMap {
	private final Map<Integer, String> map = new HashMap<Integer, String>();

	/** Reads a ToUnicode stream of a font dictionary. */
	public ToUnicodeMap(PdfStream stream, boolean predefined) throws PDFException {
		// The decoded bytes go to the same parser as a resource CMap.
		this(stream.getDecodedBytes());
	}

	/** Reads a CMap from a resource; predefined marks a CID-keyed map read by name. */
	public ToUnicodeMap(InputStream in, boolean predefined) throws IOException {
		this(readAll(in));
	}

	private ToUnicodeMap(byte[] data) {
		// Only bfchar and bfrange entries fill the map. Codespace ranges, CID ranges, usecmap and
		// WMode are read past and change nothing.
		CMapParser.parse(data, new CMapParser.Handler() {
			public void codespace(byte[] low, byte[] high) {
			}

			public void cid(byte[] low, byte[] high, int cid) {
			}

			public void bf(byte[] low, byte[] high, byte[] dst) {
				int first = CMapParser.toInt(low), last = CMapParser.toInt(high);
				// The destination is stepped below, so a copy keeps the parser's bytes unchanged.
				byte[] d = dst.clone();
				// A range steps the last byte of the destination (PDF 32000-1, 9.10.3).
				for (int code = first; code <= last && code - first <= 0xFFFF; code++) {
					map.put(code, new String(d, StandardCharsets.UTF_16BE));
					// Only the last byte steps, wrapping at 0xFF without a carry. Range <20><22>
					// to <0041> gives 0x20 "A", 0x21 "B" and 0x22 "C".
					if (d.length > 0) d[d.length - 1]++;
				}
			}

			public void bfArray(byte[] low, List<byte[]> dsts) {
				int first = CMapParser.toInt(low);
				for (int i = 0; i < dsts.size(); i++) {
					// Each array element is a destination of its own, with no stepping.
					map.put(first + i, new String(dsts.get(i), StandardCharsets.UTF_16BE));
				}
			}

			public void useCMap(String name) {
			}

			public void wmode(int wmode) {
			}
		});
	}

	private static byte[] readAll(InputStream in) throws IOException {
		// This method closes the stream, whether reading succeeds or fails.
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** The text of one code, or null where the map has none. */
	public String findCode(int code) {
		return map.get(code);
	}

	/**
	 * byText: the first code whose text is the one character c; otherwise c where the map has a
	 * text for code c. Null where there is none.
	 */
	public Integer findCode(char c, boolean byText) {
		if (!byText) {
			// Here the character is taken as the code itself.
			return map.containsKey((int) c) ? Integer.valueOf(c) : null;
		}
		// HashMap order decides which code is returned where several codes map to c.
		for (Map.Entry<Integer, String> e : map.entrySet()) {
			// Only one-character texts match, so a code mapped to a ligature such as "fi" is never
			// found.
			if (e.getValue().length() == 1 && e.getValue().charAt(0) == c) {
				return e.getKey();
			}
		}
		return null;
	}

	/**
	 * The text of a run of codes. Codes the map lacks are left out, or kept as they are when
	 * keepUnmapped is set.
	 */
	public String toUnicode(char[] codes, boolean keepUnmapped) {
		StringBuilder sb = new StringBuilder();
		for (char c : codes) {
			// Each char is one code, so codes above 0xFFFF can't be passed.
			String s = map.get((int) c);
			if (s != null) {
				sb.append(s);
			} else if (keepUnmapped) {
				// An unmapped code is kept as the character of the same value.
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
