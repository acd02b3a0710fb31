package com.solvalio.pdfViewer.fonts;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Predefined CMaps by name. Identity-H and Identity-V are computed; the others are read from the
 * classpath: first /cmaps/NAME, then the CMap files that the served org.apache.pdfbox:fontbox
 * package ships (org/apache/fontbox/cmap/NAME).
 */
public class CMapLoader {
	private static final Map<String, CMap> CMAPS = new HashMap<String, CMap>();
	private static final Map<String, ToUnicodeMap> TO_UNICODE = new HashMap<String, ToUnicodeMap>();

	public static synchronized CMap getCMap(String name) throws IOException {
		// The Identity maps are built anew on each call and never stored in the cache.
		if ("Identity-H".equals(name)) {
			return CMap.identity(0);
		}
		if ("Identity-V".equals(name)) {
			return CMap.identity(1);
		}
		CMap cmap = CMAPS.get(name);
		if (cmap == null) {
			InputStream in = open(name);
			try {
				// Unless its content sets WMode, a name ending in -V gives vertical writing.
				cmap = new CMap(in.readAllBytes(), name.endsWith("-V") ? 1 : 0);
			} finally {
				in.close();
			}
			CMAPS.put(name, cmap);
		}
		return cmap;
	}

	/** The CID-to-Unicode map of a character collection (REGISTRY-ORDERING-UCS2), or null if none ships. */
	public static synchronized ToUnicodeMap getToUnicode(String registry, String ordering) throws IOException {
		String name = registry + "-" + ordering + "-UCS2";
		// containsKey also catches a stored null, so a missing map is looked for only once.
		if (TO_UNICODE.containsKey(name)) {
			return TO_UNICODE.get(name);
		}
		ToUnicodeMap map = null;
		try {
			map = new ToUnicodeMap(open(name), true);
		} catch (IOException e) {
			// Adobe-Identity and unknown collections have no such map.
		}
		// The result is stored even when null, which marks the collection as having no map.
		TO_UNICODE.put(name, map);
		return map;
	}

	private static InputStream open(String name) throws IOException {
		// With no separators, a name can only select a file directly in the two resource folders.
		if (name.indexOf('/') >= 0 || name.indexOf('\\') >= 0) {
			throw new IOException("Bad CMap name: " + name);
		}
		InputStream in = CMapLoader.class.getResourceAsStream("/cmaps/" + name);
		if (in == null) {
			in = CMapLoader.class.getResourceAsStream("/org/apache/fontbox/cmap/" + name);
		}
		if (in == null) {
			throw new IOException("CMap not found: " + name);
		}
		return in;
	}
}
