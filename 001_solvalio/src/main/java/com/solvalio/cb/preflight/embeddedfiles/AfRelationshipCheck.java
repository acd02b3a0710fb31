/*
 * Passes every embedded file spec whose dictionary has no AFRelationship key to the fixer given at
 * construction, which either writes a default value or logs a result. Specs that already have the
 * key are left alone, whatever its value.
 */
package com.solvalio.cb.preflight.embeddedfiles;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.event.Event2;
import com.solvalio.cb.event.EventHandler;
import com.solvalio.pdf.PDFException;

public class AfRelationshipCheck implements EventHandler {
	private AfRelationshipFixer fixer;

	public AfRelationshipCheck(AfRelationshipFixer fixer) {
		this.fixer = fixer;
	}

	@Override
	public void check(Event2 event) throws PDFException, PreflightException {
		if (!(event instanceof EmbeddedFileSpec)) return;

		EmbeddedFileSpec fileSpec = (EmbeddedFileSpec) event;
		if (fileSpec.getFileSpecDict().get("AFRelationship") == null) {
			fixer.applyFix(fileSpec);
		}
	}
	
	@Override
	public Class<? extends Event2> getEventType() {
		return EmbeddedFileSpec.class;
	}
}
