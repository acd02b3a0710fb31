/*
 * Writes the same "Graphic uses invalid blend mode" message as GraphicBlendModeCheck for
 * ResourceIssueProvider events, but as a detail result through addDetailResult rather than a
 * BasicResultRecord. Other event types are ignored.
 */
package com.solvalio.pdfa.transparency.checks;

import com.solvalio.cb.event.Event2;
import com.solvalio.cb.event.EventHandler;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdfa.core.rules.checks.transparency.blending.issues.ResourceIssueProvider;

public class GraphicBlendModeReporter implements EventHandler {

	@Override
	public Class<ResourceIssueProvider> getEventType() {
		return ResourceIssueProvider.class;
	}

	@Override
	public void check(Event2 event) throws PDFException {
		if (!(event instanceof ResourceIssueProvider))
			return;
		
		ResourceIssueProvider issue = (ResourceIssueProvider)event;
		
		String name = issue.getResourceName();
		issue.getResourceRef().addDetailResult("Transparency", "Graphic uses invalid blend mode: " + name, issue.getResourceIndex()); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
