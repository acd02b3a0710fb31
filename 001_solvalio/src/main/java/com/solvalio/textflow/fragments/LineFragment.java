package com.solvalio.textflow.fragments;

import com.solvalio.textflow.content.FlowResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines of a paragraph placed in one frame, below the paragraph's space before them and above
 * its space after them.
 */
public class LineFragment extends FlowResult {
	private final List<TextLine> lines = new ArrayList<TextLine>();

	public LineFragment(List<TextLine> lines, float width, float spaceBefore, float spaceAfter) {
		super(width, 0);
		// Lines stack below the space before, and the height takes in both spaces: 6 before, lines
		// of 14 and 14, and 4 after give 38.
		float y = spaceBefore;
		for (TextLine line : lines) {
			line.setParent(this);
			line.setY(y);
			y += line.getHeight();
			this.lines.add(line);
		}
		height = y + spaceAfter;
	}

	public TextLine getLastLine() {
		// Throws when the fragment was made with no lines.
		return lines.get(lines.size() - 1);
	}

	@Override
	public List<TextLine> getChildren() {
		return lines;
	}
}
