package com.solvalio.pdf.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream that can look at its next byte without reading it and knows how many bytes it
 * has read.
 */
public abstract class PdfInput extends InputStream {

	/**
	 * Returns the next byte without consuming it, or -1 at the end.
	 */
	public abstract int peek() throws IOException;

	/**
	 * Returns the position of the next byte to read.
	 */
	public abstract long getPosition();
}
