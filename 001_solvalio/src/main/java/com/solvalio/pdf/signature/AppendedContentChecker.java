package com.solvalio.pdf.signature;

import com.solvalio.pdf.form.acroform.SignatureFormField;
import com.solvalio.pdf.source.PDFContent;
import com.solvalio.pdf.source.PDFSource;

import java.io.IOException;
import java.util.List;

/**
 * Tells whether a file goes on after the bytes a signature covers with more than white space,
 * i.e. whether an update was saved after the signature.
 */
public class AppendedContentChecker {

	private final PDFSource source;

	public AppendedContentChecker(PDFSource source) {
		this.source = source;
	}

	/**
	 * True when a byte other than white space or NUL follows the end of the field's last byte
	 * range; false for an unsigned field.
	 */
	public boolean hasAppendedContent(SignatureFormField field) throws IOException {
		List<ByteRange> ranges = field.getByteRanges();
		if (ranges.isEmpty()) {
			return false;
		}
		PDFContent content = source.getContent();
		// Scanning starts at the end of the last listed range, so the list must end with the range
		// that ends latest.
		long pos = ranges.get(ranges.size() - 1).getEnd();
		long length = content.length();
		byte[] buf = new byte[4096];
		while (pos < length) {
			int n = content.read(pos, buf, 0, (int) Math.min(buf.length, length - pos));
			// A read that returns nothing ends the scan, so the loop cannot spin; the file then
			// counts as not appended.
			if (n <= 0) {
				break;
			}
			for (int i = 0; i < n; i++) {
				int b = buf[i] & 0xFF;
				if (b != ' ' && b != '\r' && b != '\n' && b != '\t' && b != '\f' && b != 0) {
					return true;
				}
			}
			pos += n;
		}
		return false;
	}
}
