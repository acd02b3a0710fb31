package com.solvalio.cb.g.checks;

import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.pdfViewer.items.ViewerItem;

/**
 * Sends reporting calls to the same ReportSink that ContextDelegate wraps for context calls.
 */
public abstract class ReportSinkDelegate extends ContextDelegate implements ReportSink {

	private ReportSink delegate2;

	public ReportSinkDelegate(ReportSink context) {
		super(context);
		// The sink is kept in its own field because the parent's field has the narrower
		// CheckContext type.
		delegate2 = context;
	}

	@Override
	public void reportIssue(PreflightCheck check, String detail, boolean warn) {
		delegate2.reportIssue(check, detail, warn);
	}

	@Override
	public void reportIssueWithFlags(PreflightCheck check, String detail, boolean warn, boolean flagArtifact) {
		delegate2.reportIssueWithFlags(check, detail, warn, flagArtifact);
	}

	@Override
	public boolean hasErrors() {
		return delegate2.hasErrors();
	}

	@Override
	public void reset() {
		delegate2.reset();
	}

	@Override
	public void addViewerItem(ViewerItem vi) {
		delegate2.addViewerItem(vi);
	}
}
