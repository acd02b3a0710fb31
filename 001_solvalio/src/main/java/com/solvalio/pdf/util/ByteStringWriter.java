/*
 * Accumulates bytes in one buffer. Text is encoded by the shared FontRegistry or by a given
 * FontMapper, raw bytes are appended unchanged, and toByteArray returns everything written so far.
 */
package com.solvalio.pdf.util;

import com.solvalio.pdfViewer.fonts.encoding.FontRegistry;
import com.solvalio.pdfViewer.fonts.encoding.FontMapper;

public class ByteStringWriter {

	ByteArrayBuffer buffer;

	public ByteStringWriter() {
		buffer = new ByteArrayBuffer(256);
	}

	public void writeText(String str) {
		buffer.append(FontRegistry.getInstance().encode(str, false));
	}

	public void writeTextWithEncoder(String str, FontMapper encoder) {
		buffer.append(encoder.encode(str, false));
	}

	public void writeBytes(byte[] bytes) {
		buffer.append(bytes);
	}

	public byte[] toByteArray() {
		return buffer.toByteArray();
	}
}
