/*
 * Accepts handlers to add or remove, and names the event class it serves.
 */
package com.solvalio.cb.event;

public interface EventSubscriber {

	void addHandler(EventHandler handler);
	void removeHandler(EventHandler handler);
	Class<? extends Event2> getSubscribedType();
}
