package com.solvalio.preflight.context.usage;

import com.solvalio.cb.g.checks.CheckNode;
import com.solvalio.cb.g.checks.ReportSink;
import com.solvalio.pdfProcess.redaction.ImageRedaction;

/**
 * A check-tree node for an image used on a page.
 */
public interface ImageUsage extends CheckNode, ReportSink {
	/** The image as the page's content draws it. */
	ImageRedaction getRedaction();

	/** The same as getRedaction. */
	default ImageRedaction getObject() {
		return getRedaction();
	}
}
