package com.solvalio.pdf.text.extract;

import com.solvalio.pdf.content.extraction.ExtractedItem;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs of text that share a baseline, in reading order.
 */
public class TextLine {
	private final List<ExtractedItem> items = new ArrayList<ExtractedItem>();
	private Rectangle2D bounds;

	public TextLine(ExtractedItem first) {
		add(first);
	}

	public void add(ExtractedItem item) {
		items.add(item);
		if (bounds == null) {
			// Cloned so adding later items does not grow the first item's own box.
			bounds = (Rectangle2D) item.getBounds().clone();
		} else {
			bounds.add(item.getBounds());
		}
	}

	public List<ExtractedItem> getItems() {
		return items;
	}

	/** The box of the line in PDF page space. */
	public Rectangle2D getBounds() {
		return bounds;
	}

	/** The angle in radians of the baseline. */
	public double getRotation() {
		// Never empty: the constructor adds the first item.
		return items.get(0).getRotation();
	}

	/**
	 * The width of a space, estimated as half the mean advance of the characters of the line
	 * (measured along the baseline).
	 */
	public double getUnitWidth() {
		double length = 0;
		int chars = 0;
		for (ExtractedItem item : items) {
			Rectangle2D r = item.getBounds();
			// For a baseline nearer horizontal the box width is the run's length, otherwise its
			// height. Example: 10 characters over 60 units give a space of 3.
			length += Math.abs(Math.cos(getRotation())) >= Math.abs(Math.sin(getRotation())) ? r.getWidth() : r.getHeight();
			chars += item.getText().length();
		}
		return chars == 0 ? 0 : length / chars / 2;
	}
}
