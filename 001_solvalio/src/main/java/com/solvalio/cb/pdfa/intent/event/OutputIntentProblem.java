/*
 * Event that OutputIntentValidator emits, with a description and the target concerned.
 */
package com.solvalio.cb.pdfa.intent.event;

import com.solvalio.cb.pdfa.intent.color.ColorSpaceTarget;
import com.solvalio.cb.event.Event2;

public interface OutputIntentProblem extends Event2 {
	String describe();

	ColorSpaceTarget getColorSpace();
}
