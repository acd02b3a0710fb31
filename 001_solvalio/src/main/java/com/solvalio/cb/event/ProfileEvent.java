/*
 * Event2 subtype that exposes a CheckContext through getProfile and declares nothing else.
 */
package com.solvalio.cb.event;

import com.solvalio.cb.g.checks.CheckContext;

public interface ProfileEvent extends Event2 {

	CheckContext getProfile();
}
