package com.solvalio.pdf.parser;

import com.solvalio.pdf.crypto.PdfRenderState;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.store.ObjectStore;

/**
 * An object held in memory: added, changed or already read.
 */
public class DirectXrefEntry extends XrefEntry {
	private final PdfObject object;

	public DirectXrefEntry(PdfObject object) {
		this.object = object;
	}

	@Override
	public PdfObject resolve(ObjectStore store, PdfRenderState crypt, PdfReference ref) {
		// The store, decryption and reference are ignored; the held object is returned as it is.
		return object;
	}
}
