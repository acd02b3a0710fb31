package com.solvalio.preflight.context.usage;

import com.solvalio.compliance.model.element.ResourceElement;

/**
 * A check-tree node for an image used on a page.
 */
public interface ImageUsage extends ContentUsage, ResourceElement {
	/**
	 * The image as painted, with what can be changed on it.
	 */
	ImageContent getRedaction();
}
