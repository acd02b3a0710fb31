package com.solvalio.pdf.source;

import com.solvalio.pdf.parser.ByteArrayContent;

import java.io.IOException;
import java.io.InputStream;

/**
 * A PDF read from a stream; the bytes are read whole on first use and the stream is closed.
 */
public class InputStreamPDFSource extends PDFSource {
	private final InputStream in;

	public InputStreamPDFSource(InputStream in) {
		this.in = in;
	}

	@Override
	protected PDFContent openContent() throws IOException {
		// The stream is closed once read whole; getContent caches the result, so this runs once
		// per source.
		try (InputStream stream = in) {
			return new ByteArrayContent(stream);
		}
	}

	@Override
	public String getName() {
		return "";
	}

	@Override
	public String getPath() {
		return null;
	}
}
