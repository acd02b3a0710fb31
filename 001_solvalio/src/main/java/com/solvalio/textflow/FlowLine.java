package com.solvalio.textflow;

import com.solvalio.textflow.content.FlowResult;

/**
 * A band of a frame, from where the frame is filled down to its bottom, that the layout chain
 * fills with the results of one element after another until one does not fit whole.
 */
public class FlowLine extends FlowMeasure {
	private final LayoutContext context;

	public FlowLine(LayoutContext context, float width, float availableHeight) {
		super(context.getFontRenderContext(), context.getSection());
		this.context = context;
		setAvailableWidth(width);
		setAvailableHeight(availableHeight);
	}

	public boolean isLineEmpty() {
		return results.isEmpty();
	}

	@Override
	public boolean isAtTop() {
		// Also requires the frame to hold no lines yet. Only the frame's first line can force an
		// element to place something.
		return super.isAtTop() && context.isEmpty();
	}

	@Override
	public boolean ignoresLastGap() {
		return context.isIgnoreLastGap();
	}

	/** A copy with the same results, for a trial pass that must not change this line. */
	public FlowLine duplicate() {
		// Remaining height plus top is the original available height, e.g. 60 remaining + 40
		// placed = 100.
		FlowLine copy = new FlowLine(context, getAvailableWidth(), getRemainingHeight() + getTop());
		for (FlowResult r : results) {
			// Added directly rather than through addResult, so each result keeps its parent and y.
			// Only the list is separate.
			copy.results.add(r);
		}
		copy.setTop(getTop());
		// A line marked full stays full in the copy.
		if (isFull()) {
			copy.setFull();
		}
		return copy;
	}

	public float getUsedHeight() {
		return getTop();
	}

	public void adjustHeight(float delta) {
		setTop(getTop() + delta);
	}
}
