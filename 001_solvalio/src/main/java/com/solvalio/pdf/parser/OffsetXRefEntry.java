package com.solvalio.pdf.parser;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.crypto.PdfRenderState;
import com.solvalio.pdf.io.ContentReader;
import com.solvalio.pdf.objects.EndOfStreamToken;
import com.solvalio.pdf.objects.PdfComposite;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.store.ObjectStore;

/**
 * An object stored at a byte offset of the file; read once, then kept.
 */
public class OffsetXRefEntry extends XrefEntry {
	/** Offset of the "n g obj" line. */
	public final long offset;
	private PdfObject object;
	/** Set while the object is read, so an object whose stream Length refers to itself ends. */
	private boolean reading;

	public OffsetXRefEntry(long offset) {
		this.offset = offset;
	}

	@Override
	public synchronized PdfObject resolve(ObjectStore store, PdfRenderState crypt, PdfReference ref) throws PDFException {
		// A nested call while reading finds object still null and returns null instead of
		// recursing.
		if (object == null && !reading) {
			reading = true;
			PdfObject obj;
			try {
				obj = PdfParser.parseIndirectObject(new ContentReader(store.getContent(), offset), store, store.getContent());
			} finally {
				// The flag is cleared on failure too, so a later call can try again; object stays
				// null.
				reading = false;
			}
			if (crypt != null) {
				// Decrypted with the number and generation of the reference asked for.
				decrypt(obj, crypt, ref.getObjectNumber(), ref.getGeneration());
			}
			if (obj instanceof PdfComposite) {
				((PdfComposite) obj).setReference(ref);
			}
			object = obj;
		}
		return object;
	}

	/**
	 * Returns the number of bytes from the offset to the end of "endobj".
	 */
	public long getLength(ObjectStore store) throws PDFException {
		ContentReader in = new ContentReader(store.getContent(), offset);
		// The object is parsed only to find where it ends; the tokens after it are then read up to
		// "endobj".
		PdfParser.parseIndirectObject(in, store, store.getContent());
		long end = in.getPosition();
		PdfObject token;
		while (!((token = Tokenizer.readToken(in)) instanceof EndOfStreamToken)) {
			if (token.isKeyword("endobj")) {
				end = in.getPosition();
				break;
			}
			// Another "obj" means no "endobj" came first; the length then ends after the object's
			// value.
			if (token.isKeyword("obj")) {
				break;
			}
		}
		return end - offset;
	}
}
