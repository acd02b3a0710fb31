/*
 * Event2 subtype that exposes a CheckContext through getProfile and declares nothing else.
 */
package com.solvalio.cb.pdfa.intent.event;

import com.solvalio.cb.event.Event2;
import com.solvalio.cb.g.checks.CheckContext;

public interface ProfileSource extends Event2 {
	CheckContext getProfile();
}
