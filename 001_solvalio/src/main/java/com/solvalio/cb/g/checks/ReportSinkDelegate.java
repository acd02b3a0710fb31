/*
 * Forwards the ReportSink calls to a wrapped sink, and through ContextDelegate forwards the
 * CheckContext calls to that same object, so subclasses override only what they change.
 */
package com.solvalio.cb.g.checks;

import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.pdfViewer.items.ViewerItem;

public abstract class ReportSinkDelegate extends ContextDelegate implements ReportSink {

	/**
	 * The same object as the ContextDelegate's delegate, kept here under its narrower ReportSink
	 * type.
	 */
	private ReportSink sink;

	public ReportSinkDelegate(ReportSink context) {
		super(context);
		sink = context;
	}

	@Override
	public void reportIssue(PreflightCheck check, String detail, boolean warn) {
		sink.reportIssue(check, detail, warn);
	}

	@Override
	public void reportIssueWithFlags(PreflightCheck check, String detail, boolean warn, boolean flagArtifact) {
		sink.reportIssueWithFlags(check, detail, warn, flagArtifact);
	}

	@Override
	public boolean hasErrors() {
		return sink.hasErrors();
	}

	@Override
	public void reset() {
		sink.reset();
	}

	@Override
	public void addViewerItem(ViewerItem vi) {
		sink.addViewerItem(vi);
	}
}
