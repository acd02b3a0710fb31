package com.solvalio.pdf.source;

import java.io.IOException;

/**
 * Where a PDF document comes from: gives its bytes and a name to show.
 */
public abstract class PDFSource {
	private PDFContent content;

	/**
	 * Returns the bytes, reading them on the first call.
	 */
	public PDFContent getContent() throws IOException {
		// Cached after the first call, so later calls share one content. If openContent throws,
		// nothing is cached and the next call tries again.
		if (content == null) {
			content = openContent();
		}
		return content;
	}

	/**
	 * Reads the bytes of the source.
	 */
	protected abstract PDFContent openContent() throws IOException;

	/**
	 * Returns the name shown for the document.
	 */
	public abstract String getName();

	/**
	 * Returns the full path or address of the document, or null if it has none.
	 */
	public abstract String getPath();
}
