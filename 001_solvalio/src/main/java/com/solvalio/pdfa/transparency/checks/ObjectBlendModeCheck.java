/*
 * Records each BlendingIssue as a BasicResultRecord under Transparency on the issue page's result
 * log, using the issue's own message and page number with both trailing flags false. Other event
 * types are ignored.
 */
package com.solvalio.pdfa.transparency.checks;

import com.solvalio.cb.event.Event2;
import com.solvalio.cb.event.EventHandler;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;
import com.solvalio.pdfa.core.rules.checks.transparency.blending.issues.BlendingIssue;

public class ObjectBlendModeCheck implements EventHandler {

	@Override
	public Class<BlendingIssue> getEventType() {
		return BlendingIssue.class;
	}

	@Override
	public void check(Event2 event) throws PDFException {
		if (!(event instanceof BlendingIssue))
			return;
		
		BlendingIssue issue = (BlendingIssue)event;
		
		issue.getPage().getResultLog().addResult(new BasicResultRecord("Transparency", issue.getMessage(), issue.getPageNumber(), false, false)); //$NON-NLS-1$
	}
}
