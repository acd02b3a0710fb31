package com.solvalio.pdfViewer.fonts.encoding;

import java.nio.charset.Charset;

/**
 * Encodes text in the built-in encoding of the standard ZapfDingbats font, read through the
 * JDK's Mac Dingbats charset (the same code table).
 */
public class StandardFontMapper extends FontMapper {
	private static final StandardFontMapper INSTANCE = new StandardFontMapper();

	private StandardFontMapper() {
		super(dingbats());
	}

	public static StandardFontMapper getInstance() {
		return INSTANCE;
	}

	private static char[] dingbats() {
		Charset charset = Charset.forName("x-MacDingbat");
		char[] unicode = new char[256];
		// Codes below 0x20 stay 0.
		for (int code = 0x20; code < 256; code++) {
			char u = new String(new byte[] { (byte) code }, charset).charAt(0);
			// A byte the charset cannot map decodes to U+FFFD, which is stored as 0 so the code
			// gets no character.
			unicode[code] = u == 0xFFFD ? 0 : u;
		}
		return unicode;
	}
}
