package com.solvalio.preflight.context.usage;

import com.solvalio.cb.g.checks.CheckNode;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.compliance.model.element.Document;
import com.solvalio.pdf.annot.PageContext;
import com.solvalio.pdfViewer.items.ViewerItem;

/**
 * A check-tree node for something page content paints (a path, an image, a shading), in the
 * content stream it is painted in.
 */
public interface ContentUsage extends CheckNode, PageContext, Document {
	/**
	 * Whether the checks repair what they find (a conversion run).
	 */
	boolean isEnabled();

	/**
	 * Records the check's finding with its detail. Warn marks it as a warning.
	 */
	void reportIssue(PreflightCheck check, String detail, boolean warn);

	/**
	 * Answered for the whole page, not for this node alone.
	 */
	boolean hasErrors();

	void addViewerItem(ViewerItem vi);
}
