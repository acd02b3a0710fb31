/*
 * Links handlers to subscribers: register stores subscribers, and dispatch gives a handler to the
 * matching ones.
 */
package com.solvalio.cb.event;

public interface EventRegistry {
	void dispatch(EventHandler handler);
	void register(EventSubscriber handler);
}
