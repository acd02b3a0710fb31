/*
 * For ResourceIssueProvider events, adds a BasicResultRecord under Transparency to the event's
 * result log, naming the blend mode and carrying the resource index. Other event types are
 * ignored.
 */
package com.solvalio.pdfa.transparency.checks;

import com.solvalio.cb.event.Event2;
import com.solvalio.cb.event.EventHandler;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;
import com.solvalio.pdfa.core.rules.checks.transparency.blending.issues.ResourceIssueProvider;

public class GraphicBlendModeCheck implements EventHandler {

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
		// The name is concatenated as given, so a mode named X gives the message "Graphic uses
		// invalid blend mode: X", and a null name prints as null.
		issue.getResourceRef().addResult(new BasicResultRecord("Transparency", "Graphic uses invalid blend mode: " + name, issue.getResourceIndex(), false, false)); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
