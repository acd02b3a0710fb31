/*
 * Handles each embedded file spec event by calling getEmbeddedFile and discarding the returned
 * value; other event types are ignored.
 */
package com.solvalio.cb.preflight.embeddedfiles;

import com.solvalio.cb.event.Event2;
import com.solvalio.cb.event.EventHandler;
import com.solvalio.pdf.PDFException;

public class EmbeddedFileLoader implements EventHandler {
	@Override
	public void check(Event2 event) throws PDFException {
		if (!(event instanceof EmbeddedFileSpec)) return;
		
		((EmbeddedFileSpec) event).getEmbeddedFile();
	}
	
	@Override
	public Class<? extends Event2> getEventType() {
		return EmbeddedFileSpec.class;
	}
	
}
