package com.solvalio.pdf.annotations.comments;

import javax.swing.text.AttributeSet;

/**
 * Lays out the text of a single-line field: no wrapping, centred in the height of its box.
 */
public class SingleLineViewFactory extends TextViewFactory {

	public SingleLineViewFactory(AttributeSet attributes) {
		super(attributes);
	}

	@Override
	protected boolean isWrapping() {
		// A line stays on one row however long it is, and it is centred in the height of the box.
		return false;
	}

	@Override
	protected String getDefaultVerticalAlign() {
		return "middle";
	}
}
