package com.solvalio.cb.conversion;

import com.solvalio.conformance.event.Event;

/**
 * Adds no members to Event; it only marks a distinct event type.
 */
public interface ResultListener extends Event {
}
