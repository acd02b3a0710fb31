package com.solvalio.pdf.annotations.handles;

/**
 * A component on the page that shows a field's tool tip (its alternate name); told when that text changed.
 */
public interface TooltipComponent {

	/** Reads the tool tip text again from the field. */
	void updateToolTip();
}
