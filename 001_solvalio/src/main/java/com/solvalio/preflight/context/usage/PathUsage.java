package com.solvalio.preflight.context.usage;

import com.solvalio.compliance.model.element.ViewerElement;
import com.solvalio.pdfProcess.edit.redaction.PathRedaction;

/**
 * A check-tree node for a path painted on a page.
 */
public interface PathUsage extends ColorUsage, ViewerElement {
	/**
	 * The painting of the path, in the same form ShadingUsage and FontUsage give theirs.
	 */
	PathRedaction getPathRedaction();
}
