package com.solvalio.preflight.context.usage;

import com.solvalio.compliance.model.element.PageElement;
import com.solvalio.pdfProcess.edit.redaction.PathRedaction;

/**
 * A check-tree node for a shading painted on a page ("sh").
 */
public interface ShadingUsage extends PatternUsage, PageElement {
	/**
	 * The painting of the shading; its content is the ShadingOperator.
	 */
	PathRedaction getRedaction();
}
