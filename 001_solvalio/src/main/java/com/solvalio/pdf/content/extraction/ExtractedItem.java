package com.solvalio.pdf.content.extraction;

import com.solvalio.pdf.content.GraphicsState;
import com.solvalio.pdf.content.operators.TextRunContent;

import java.awt.geom.AffineTransform;

/**
 * A run of text taken from a page for extraction: the text element, the graphics state it is
 * shown with and the transform from its user space to page space.
 */
public class ExtractedItem {
	private final TextRunContent run;
	private final GraphicsState state;
	private final AffineTransform transform;

	public ExtractedItem(TextRunContent run, GraphicsState state, AffineTransform transform) {
		this.run = run;
		this.state = state;
		this.transform = transform;
	}

	public TextRunContent getTextRun() {
		return run;
	}

	public GraphicsState getGraphicsState() {
		return state;
	}

	public AffineTransform getTransform() {
		return transform;
	}
}
