/*
 * Adds one "Embedded Files" result to the document's log for each DocumentHolder event.
 * PdfaEmbeddedFileCheck dispatches that event when an embedded file passes neither PDF/A-1b nor
 * PDF/A-2b verification.
 */
package com.solvalio.cb.preflight.embeddedfiles;

import com.solvalio.cb.event.Event2;
import com.solvalio.cb.event.EventHandler;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;

public class EmbeddedFileNotCompliantCheck implements EventHandler {
	@Override
	public void check(Event2 event) throws PDFException {
		if (!(event instanceof DocumentHolder)) return;

		DocumentHolder dh = (DocumentHolder) event;
		dh.getDocument().getResultLog().add(new BasicResultRecord("Embedded Files", "Embedded file found but it isn't PDF/A-1b or PDF/A-2b compliant", 0, false));
	}
	
	@Override
	public Class<? extends Event2> getEventType() {
		return DocumentHolder.class;
	}
}
