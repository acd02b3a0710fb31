package com.solvalio.pdfProcess.signature;

import com.solvalio.pdf.source.PDFContent;

import java.io.IOException;
import java.io.OutputStream;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.cms.CMSTypedData;

/**
 * The bytes a signature covers: the whole file except the range that holds the /Contents hex
 * string (from the first inset up to the second).
 */
public class ByteRangeContent implements CMSTypedData {

	private final PDFContent content;
	private final long inset1;
	private final long inset2;

	public ByteRangeContent(PDFContent content, long inset1, long inset2) {
		this.content = content;
		this.inset1 = inset1;
		this.inset2 = inset2;
	}

	@Override
	public void write(OutputStream out) throws IOException {
		// Covers [0, inset1) and [inset2, length). For 1000 bytes with insets 100 and 300, that is
		// bytes 0 to 99 and 300 to 999, 800 bytes in all.
		copy(0, inset1, out);
		copy(inset2, content.length(), out);
	}

	private void copy(long from, long to, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		while (from < to) {
			// min keeps each read within the buffer and inside the int range of the cast.
			int n = content.read(from, buf, 0, (int) Math.min(buf.length, to - from));
			// A read that returns no bytes would loop forever, so it ends the copy with an error.
			if (n <= 0) {
				throw new IOException("The content ends before the signed byte range.");
			}
			out.write(buf, 0, n);
			from += n;
		}
	}

	@Override
	public Object getContent() {
		// The object itself serves as the signed content.
		return this;
	}

	@Override
	public ASN1ObjectIdentifier getContentType() {
		return PKCSObjectIdentifiers.data;
	}
}
