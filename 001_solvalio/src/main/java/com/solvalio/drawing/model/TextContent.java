package com.solvalio.drawing.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The paragraphs of a text shape, with the insets of the text from the shape's edges (points:
 * left, top, right, bottom) and where the text sits up and down: 0 top, 1 middle, 2 bottom, and the
 * theme it refers to.
 */
public class TextContent {
	public static final int TOP = 0;
	public static final int MIDDLE = 1;
	public static final int BOTTOM = 2;

	private final List<TextParagraph> paragraphs = new ArrayList<TextParagraph>();
	/**
	 * Four values in the order left, top, right, bottom, in points.
	 */
	private final double[] insets;
	/**
	 * One of TOP, MIDDLE or BOTTOM.
	 */
	private final int verticalAnchor;
	private final PageResources resources;

	public TextContent(double[] insets, int verticalAnchor, PageResources resources) {
		this.insets = insets;
		this.verticalAnchor = verticalAnchor;
		this.resources = resources;
	}

	/** The theme of the page part the text is on. */
	public PageResources getResources() {
		return resources;
	}

	public List<TextParagraph> getParagraphs() {
		return paragraphs;
	}

	public double[] getInsets() {
		return insets;
	}

	public int getVerticalAnchor() {
		return verticalAnchor;
	}
}
