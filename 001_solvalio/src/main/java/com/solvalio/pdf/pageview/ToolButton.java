package com.solvalio.pdf.pageview;

import java.awt.Dimension;

/**
 * A flat toolbar button whose size the toolbar sets after it is made.
 */
public class ToolButton extends ToolbarButton {

	public ToolButton(Dimension size) {
		super(size);
	}

	/** Fixes the preferred, minimum and maximum size. */
	public void setButtonSize(Dimension dim) {
		setPreferredSize(dim);
		setMinimumSize(dim);
		setMaximumSize(dim);
		// The new size takes effect at the next layout, which revalidate requests.
		revalidate();
	}
}
