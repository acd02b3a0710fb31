package com.solvalio.pdfViewer.fonts.encoding;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

/**
 * Encodes text in WinAnsiEncoding, the encoding of new text in the standard text fonts.
 */
public class FontRegistry extends FontMapper {
	private static final FontRegistry INSTANCE = new FontRegistry();

	private FontRegistry() {
		super(table("WinAnsiEncoding"));
	}

	public static FontRegistry getInstance() {
		return INSTANCE;
	}

	/** The text as runs, in order, of characters WinAnsi can encode (type 0) and of those it cannot (type 1). */
	public Vector<GlyphRun> splitRuns(String text) {
		Vector<GlyphRun> runs = new Vector<GlyphRun>();
		ByteArrayOutputStream run = new ByteArrayOutputStream();
		// -1 makes sure the first character never closes a run.
		int type = -1;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			int code = getCode(c);
			int t = code >= 0 ? 0 : 1;
			// The size check keeps an empty run from being added.
			if (t != type && run.size() > 0) {
				runs.add(new GlyphRun(type, run.toByteArray()));
				run.reset();
			}
			type = t;
			// A character WinAnsi can't encode keeps only its low byte in a type 1 run; U+03A9 is
			// written as 0xA9.
			run.write(code >= 0 ? code : c & 0xFF);
		}
		// Empty text gives no runs.
		if (run.size() > 0) {
			runs.add(new GlyphRun(type, run.toByteArray()));
		}
		return runs;
	}
}
