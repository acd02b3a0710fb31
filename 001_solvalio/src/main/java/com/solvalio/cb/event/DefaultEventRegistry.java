/*
 * Keeps subscribers grouped by the event class they subscribe to. Dispatching a handler passes it
 * to each subscriber registered under that handler's event type. Event types with no subscribers
 * are skipped.
 */
package com.solvalio.cb.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultEventRegistry implements EventRegistry {

	/**
	 * Keys are the exact classes from getSubscribedType, and lookups compare classes with equals,
	 * so a subtype of a key does not match it.
	 */
	private Map<Class<? extends Event2>, List<EventSubscriber>> handlersByType;

	public DefaultEventRegistry() {
		handlersByType = new HashMap<Class<? extends Event2>, List<EventSubscriber>>();
	}

	@Override
	public void dispatch(EventHandler handler) {
		List<EventSubscriber> handlers = handlersByType.get(handler.getEventType());
		if (handlers != null) {
			for (EventSubscriber subscriber : handlers) {
				subscriber.addHandler(handler);
			}
		}
	}

	@Override
	public void register(EventSubscriber subscriber) {
		List<EventSubscriber> handlers = handlersByType.get(subscriber.getSubscribedType());
		if (handlers == null) {
			handlers = new ArrayList<EventSubscriber>();
			handlersByType.put(subscriber.getSubscribedType(), handlers);
		}
		handlers.add(subscriber);
	}

}
