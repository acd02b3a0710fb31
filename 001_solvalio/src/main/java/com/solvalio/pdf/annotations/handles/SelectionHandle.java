package com.solvalio.pdf.annotations.handles;

/**
 * A component on a page view that marks page content and can be shown as selected.
 */
public interface SelectionHandle {

	/**
	 * True while the handle is shown as selected.
	 */
	boolean isSelected();
}
