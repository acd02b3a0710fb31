/*
 * Adds to CheckContext the calls that checks use to report issues, query and reset error state,
 * and hand over ViewerItem objects.
 */
package com.solvalio.cb.g.checks;

import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.pdfViewer.items.ViewerItem;

public interface ReportSink extends CheckContext {
	public void reportIssue(PreflightCheck check, String detail, boolean warn);
	public void reportIssueWithFlags(PreflightCheck check, String detail, boolean warn, boolean flagArtifact);
	public boolean hasErrors();
	public void reset();
	public void addViewerItem(ViewerItem vi);
}
