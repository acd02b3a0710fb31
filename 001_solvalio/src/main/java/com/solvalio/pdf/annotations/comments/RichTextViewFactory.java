package com.solvalio.pdf.annotations.comments;

import javax.swing.text.AttributeSet;

/**
 * Lays out rich text that wraps at the width of its box, from the top down (multi-line text
 * fields, free text).
 */
public class RichTextViewFactory extends TextViewFactory {

	public RichTextViewFactory(AttributeSet attributes) {
		super(attributes);
	}

	@Override
	protected boolean isWrapping() {
		// Rows break at the width of the box, and the text starts at its top.
		return true;
	}

	@Override
	protected String getDefaultVerticalAlign() {
		return "top";
	}
}
