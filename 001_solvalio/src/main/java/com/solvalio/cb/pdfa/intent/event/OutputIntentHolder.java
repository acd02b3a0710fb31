/*
 * Event giving OutputIntentValidator the target to check and a label for its problem text.
 */
package com.solvalio.cb.pdfa.intent.event;

import com.solvalio.cb.pdfa.intent.color.ColorSpaceTarget;
import com.solvalio.cb.event.Event2;

public interface OutputIntentHolder extends Event2 {

	ColorSpaceTarget getColorSpaceTarget();

	String getIntentLabel();

}
