/*
 * Event carrying only a document context, dispatched for non-compliant embedded files.
 */
package com.solvalio.cb.preflight.embeddedfiles;

import com.solvalio.cb.g.checks.CheckContext;
import com.solvalio.cb.event.Event2;

public interface DocumentHolder extends Event2 {
	public CheckContext getDocument();
}
