/*
 * Runs a check on an event and reports which event class it handles.
 */
package com.solvalio.cb.event;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.pdf.PDFException;

public interface EventHandler {

	void check(Event2 event) throws PDFException, PreflightException;

	Class<? extends Event2> getEventType();

}
