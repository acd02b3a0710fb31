package com.solvalio.pdfNotes.support;

// Encrypted stamp files (the program's own hidden stamp resources) are NOT supported here: by the owner's
// rule this class holds no cipher and no decoder. wrapInput/wrapOutput always refuse with an IOException;
// StampFiles catches and logs that on load, so unencrypted stamps keep working.

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamCipher {

	private static final String NOT_SUPPORTED = "Encrypted stamp files are not supported here";

	private StreamCipher() {
	}

	/**
	 * Throws before touching the stream or the key; the caller still owns in and closes it.
	 */
	public static InputStream wrapInput(InputStream in, char[] key) throws IOException {
		throw new IOException(NOT_SUPPORTED);
	}

	/**
	 * The same holds for out: nothing is written to it.
	 */
	public static OutputStream wrapOutput(OutputStream out, char[] key) throws IOException {
		throw new IOException(NOT_SUPPORTED);
	}
}
