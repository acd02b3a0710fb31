/*
 * Keeps an ordered list of handlers and hands each dispatched event to every one in the order they
 * were added. A handler added twice receives each event twice, and removeHandler drops only its
 * first occurrence. An exception thrown by a handler ends the loop, so later handlers miss that
 * event.
 */
package com.solvalio.pdfa.transparency.checks;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.event.Event2;
import com.solvalio.cb.event.EventHandler;
import com.solvalio.pdf.PDFException;

import java.util.ArrayList;
import java.util.List;

public class CheckDispatcher {
	private List<EventHandler> handlers = new ArrayList<EventHandler>();
	
	public void addHandler(EventHandler handler) {
		handlers.add(handler);
	}
	
	public void removeHandler(EventHandler handler) {
		handlers.remove(handler);
	}
	
	public void dispatch(Event2 event) throws PDFException, PreflightException {
		for (EventHandler handler: handlers) {
			handler.check(event);
		}
	}

	public void clear() {
		handlers.clear();
	}
}
