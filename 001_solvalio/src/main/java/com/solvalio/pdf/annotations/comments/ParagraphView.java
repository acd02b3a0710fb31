package com.solvalio.pdf.annotations.comments;

import javax.swing.text.Element;
import javax.swing.text.View;

/**
 * A paragraph of a laid-out rich text: its children are rows, and its content view holds the
 * paragraph's spans before they are broken into rows. A paragraph that does not wrap keeps each
 * line on one row however wide it is.
 */
public class ParagraphView extends javax.swing.text.ParagraphView {

	private final boolean wrap;

	public ParagraphView(Element elem, boolean wrap) {
		super(elem);
		this.wrap = wrap;
	}

	/** The spans of the paragraph, unbroken and in text order. */
	public View getContentView() {
		// layoutPool is the view of the inherited flow layout that holds the spans before they are
		// split into rows.
		return layoutPool;
	}

	@Override
	public int getFlowSpan(int index) {
		// Without wrapping, the flow span is half the int range, so no line is broken and sums
		// added to it stay within int.
		return wrap ? super.getFlowSpan(index) : Integer.MAX_VALUE / 2;
	}
}
