package com.solvalio.pdfViewer.fonts;

import java.util.HashMap;
import java.util.Map;

/**
 * The widths of a CID font's W array by CID, in thousandths of an em; CIDs it lacks have the
 * default width.
 */
public class CidWidthMap {
	private final Map<Integer, Integer> widths = new HashMap<Integer, Integer>();
	private final int defaultWidth;

	public CidWidthMap(int defaultWidth) {
		this.defaultWidth = defaultWidth;
	}

	public void put(int cid, int width) {
		// A later put for the same CID replaces the earlier width.
		widths.put(cid, width);
	}

	public int get(int cid) {
		Integer w = widths.get(cid);
		// A CID absent from the map gets the default width, never 0.
		return w == null ? defaultWidth : w;
	}
}
