package com.solvalio.compliance.model.element;

import com.solvalio.pdf.annot.PageContext;
import com.solvalio.preflight.context.usage.ImageContent;

/**
 * An image resource whose colour space a colour-space check works on.
 */
public interface ResourceElement extends Document, PageContext {
	/**
	 * The image whose colour space is checked.
	 */
	ImageContent getTarget();
}
