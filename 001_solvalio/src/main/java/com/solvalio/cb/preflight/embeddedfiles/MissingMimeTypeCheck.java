/*
 * Adds one "Embedded Files" result to the document's log for every EmbeddedFileStream event.
 * EmbeddedFileStreamCheck raises those events when an embedded stream has no Subtype name. The
 * stream itself is neither inspected nor changed.
 */
package com.solvalio.cb.preflight.embeddedfiles;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.event.Event2;
import com.solvalio.cb.event.EventHandler;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;

public class MissingMimeTypeCheck implements EventHandler {
	@Override
	public void check(Event2 event) throws PDFException, PreflightException {
		if (!(event instanceof EmbeddedFileStream)) return;

		EmbeddedFileStream fileStream = (EmbeddedFileStream) event;
		fileStream.getDocument().getResultLog().add(new BasicResultRecord("Embedded Files", "Embedded File Stream missing MIME type entry", -1, true));
	}
	
	@Override
	public Class<? extends Event2> getEventType() {
		return EmbeddedFileStream.class;
	}
}
