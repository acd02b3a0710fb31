package com.solvalio.pdf.text.extract;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Lines of text that form one paragraph, top to bottom.
 */
public class TextBlock {
	private final List<TextLine> lines = new ArrayList<TextLine>();
	private Rectangle2D bounds;

	public TextBlock(TextLine first) {
		add(first);
	}

	public void add(TextLine line) {
		lines.add(line);
		if (bounds == null) {
			// The first line's box is cloned so growing the block's bounds does not change the
			// line's box.
			bounds = (Rectangle2D) line.getBounds().clone();
		} else {
			bounds.add(line.getBounds());
		}
	}

	public List<TextLine> getLines() {
		return lines;
	}

	/** The box of the paragraph in PDF page space. */
	public Rectangle2D getBounds() {
		return bounds;
	}
}
