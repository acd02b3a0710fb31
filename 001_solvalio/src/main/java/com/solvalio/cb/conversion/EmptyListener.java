/*
 * Event handler that ignores every event passed to check and reports null as the event type it
 * handles.
 */
package com.solvalio.cb.conversion;

import com.solvalio.cb.event.Event2;
import com.solvalio.cb.event.EventHandler;
import com.solvalio.pdf.PDFException;

public class EmptyListener implements EventHandler {

	@Override
	public void check(Event2 event) throws PDFException {}

	@Override
	public Class<? extends Event2> getEventType() {
		return null;
	}

}
