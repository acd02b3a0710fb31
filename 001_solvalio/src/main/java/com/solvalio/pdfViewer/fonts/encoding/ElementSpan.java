package com.solvalio.pdfViewer.fonts.encoding;

/**
 * Encodes text in the built-in encoding of the standard Symbol font.
 */
public class ElementSpan extends FontMapper {
	private static final ElementSpan INSTANCE = new ElementSpan();

	private ElementSpan() {
		// The codes come from the "Symbol" entry of FontEncoding's named encodings.
		super(table("Symbol"));
	}

	public static ElementSpan getInstance() {
		return INSTANCE;
	}
}
