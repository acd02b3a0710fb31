package com.solvalio.pdf.source;

import com.solvalio.pdf.parser.ByteArrayContent;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * A PDF read from a URL; the bytes are fetched whole on first use.
 */
public class URLPDFSource extends PDFSource {
	private final URL url;

	public URLPDFSource(URL url) {
		this.url = url;
	}

	@Override
	protected PDFContent openContent() throws IOException {
		try (InputStream stream = url.openStream()) {
			return new ByteArrayContent(stream);
		}
	}

	@Override
	public String getName() {
		String path = url.getPath();
		// The last path segment; a path that is empty or ends in '/' gives an empty name.
		return path.substring(path.lastIndexOf('/') + 1);
	}

	@Override
	public String getPath() {
		return url.toString();
	}
}
