package com.solvalio.pdf.util;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The decoded data of several content streams read as one, with a line break between streams
 * (the streams of a page's Contents array form one content stream). Each stream is decoded when
 * it is reached.
 */
public class ConcatenatedStreamInput extends InputStream {

	private final List<? extends PdfStream> streams;
	private int next;
	/**
	 * Starts empty, so the first read decodes the first stream.
	 */
	private byte[] current = new byte[0];
	private int pos;

	public ConcatenatedStreamInput(List<? extends PdfStream> streams) {
		this.streams = streams;
	}

	/** @return false when all streams are read */
	private boolean fill() throws IOException {
		// Each stream gives at least its newline, so this loop takes one stream per pass and ends
		// after it.
		while (pos >= current.length) {
			if (next >= streams.size()) {
				return false;
			}
			try {
				byte[] data = streams.get(next).getDecodedData();
				current = new byte[data.length + 1];
				System.arraycopy(data, 0, current, 0, data.length);
				// The newline keeps the last operator of one stream and the first of the next from
				// running together into one token.
				current[data.length] = '\n';
			} catch (PDFException e) {
				throw new IOException("Content stream " + next + " cannot be decoded: " + e.getMessage(), e);
			}
			next++;
			pos = 0;
		}
		return true;
	}

	@Override
	public int read() throws IOException {
		return fill() ? current[pos++] & 0xff : -1;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		if (len == 0) {
			return 0;
		}
		if (!fill()) {
			return -1;
		}
		// A bulk read never crosses into the next stream, so it can return fewer bytes than asked.
		int n = Math.min(len, current.length - pos);
		System.arraycopy(current, pos, b, off, n);
		pos += n;
		return n;
	}
}
