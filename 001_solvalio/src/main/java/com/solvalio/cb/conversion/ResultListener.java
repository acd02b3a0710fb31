/*
 * Marker type: an Event2 that declares no members of its own.
 */
package com.solvalio.cb.conversion;

import com.solvalio.cb.event.Event2;

public interface ResultListener extends Event2 {
}
