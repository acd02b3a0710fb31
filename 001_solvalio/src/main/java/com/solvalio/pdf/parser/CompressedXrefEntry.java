package com.solvalio.pdf.parser;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.crypto.PdfRenderState;
import com.solvalio.pdf.objects.PdfComposite;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.store.ObjectStore;

/**
 * An object stored in an object stream; read once, then kept. Its strings are not encrypted on
 * their own: the object stream is.
 */
public class CompressedXrefEntry extends XrefEntry {
	private final ObjectStreamSource source;
	private final PdfReference reference;
	private PdfObject object;

	public CompressedXrefEntry(ObjectStreamSource source, PdfReference reference) {
		this.source = source;
		this.reference = reference;
	}

	@Override
	public synchronized PdfObject resolve(ObjectStore store, PdfRenderState crypt, PdfReference ref) throws PDFException {
		// Parsed once; later calls return the same instance, and synchronized keeps two threads
		// from parsing it twice.
		if (object == null) {
			object = source.getObject(reference.getObjectNumber());
			if (object instanceof PdfComposite) {
				((PdfComposite) object).setReference(reference);
			}
		}
		return object;
	}

	/**
	 * Returns the number of bytes the object takes in the decoded object stream.
	 */
	public long getSize(ObjectStore store, PdfReference ref) throws PDFException {
		return source.getLength(ref.getObjectNumber());
	}
}
