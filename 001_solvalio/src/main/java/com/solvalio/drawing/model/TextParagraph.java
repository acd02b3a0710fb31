package com.solvalio.drawing.model;

import com.solvalio.text.layout.Alignment;

import java.util.ArrayList;
import java.util.List;

/**
 * A paragraph of a text shape: its runs, the properties its runs take where they set none, its
 * alignment, left indent and bullet (null: none, with the bullet's hanging indent), and the space
 * before and after it (points).
 */
public class TextParagraph {
	private final List<StyledRun> runs = new ArrayList<StyledRun>();
	private final TextProperties properties;
	/**
	 * These fields are public and set in place; alignment starts at LEFT and the rest at 0 or
	 * null.
	 */
	public Alignment alignment = Alignment.LEFT;
	public double indentLeft;
	/**
	 * Null means no bullet. The hanging indent applies only where there is a bullet.
	 */
	public String bullet;
	public double hanging;
	public double spaceBefore;
	public double spaceAfter;

	public TextParagraph(TextProperties properties) {
		this.properties = properties;
	}

	public List<StyledRun> getRuns() {
		return runs;
	}

	public TextProperties getProperties() {
		return properties;
	}
}
